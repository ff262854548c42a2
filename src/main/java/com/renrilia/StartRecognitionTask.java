/*
 * Starts a new recognition thread on each run, keeping the request off the handler's thread.
 */
package com.renrilia;

class StartRecognitionTask implements Runnable {
	final VoiceTalkDialog owner;

	StartRecognitionTask(VoiceTalkDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new AsrRequestThread(this).start();
	}
}
