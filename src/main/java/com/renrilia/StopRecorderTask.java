/*
 * Runnable that tells the dialog's recognizer to stop its recorder.
 */
package com.renrilia;

class StopRecorderTask implements Runnable {
	final VoiceTalkDialog owner;
	
	StopRecorderTask(VoiceTalkDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.recognizer.stopRecorder();
	}
}
