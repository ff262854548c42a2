package com.renrilia;

class AsrRequestThread extends Thread {
	final StartRecognitionTask owner;

	AsrRequestThread(StartRecognitionTask owner) {
		super();
		this.owner = owner;
	}
	
	public void run() {
		super.run();
		
		String audioFilePath = owner.owner.recognizer.getAudioFilePath();
		byte filedata[] = owner.owner.recognizer.readAudioFile(audioFilePath);
		if (owner.owner.enabled) {
			String result = owner.owner.recognizer.recognize("http://203.0.113.10:8888/voice/api/asr", "YOUR_ASR_APP_ID", "YOUR_ASR_APP_KEY", "mw", filedata);
			if (owner.owner.listener != null)
				owner.owner.listener.onResult(result);
		}
		else {
			String result = owner.owner.recognizer.recognize("http://203.0.113.10:8888/voice/api/asr", "YOUR_ASR_APP_ID", "YOUR_ASR_APP_KEY", "zh", filedata);
			if (owner.owner.listener != null)
				owner.owner.listener.onResult(result);
		}
	}
}
