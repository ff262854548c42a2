/*
 * Runs one speech recognition request on its own thread. It reads the recorded audio file from the
 * dialog's recognizer, takes the ASR address from preferences, and calls recognize with a language
 * tag chosen by uyghurActive. The result goes to the dialog's listener, if one is set, on this
 * worker thread rather than the UI thread.
 */
package com.renrilia;

import android.preference.PreferenceManager;

import com.solnora.ime.mengwen.MengwenInputService;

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
		// The ASR address is a setting, with a default server.
		String url = PreferenceManager.getDefaultSharedPreferences(MengwenInputService.getAppContext()).getString("asr_url", "http://203.0.113.10:8888/voice/api/asr");
		// The branches differ only in the language tag: "mw" when uyghurActive is set, otherwise
		// "zh".
		if (owner.owner.uyghurActive) {
			String result = owner.owner.recognizer.recognize(url, "YOUR_ASR_APP_ID", "YOUR_ASR_APP_KEY", "mw", filedata);
			if (owner.owner.listener != null)
				owner.owner.listener.onResult(result);
		}
		else {
			String result = owner.owner.recognizer.recognize(url, "YOUR_ASR_APP_ID", "YOUR_ASR_APP_KEY", "zh", filedata);
			if (owner.owner.listener != null)
				owner.owner.listener.onResult(result);
		}
	}
}
