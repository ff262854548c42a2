// Stand-in for the voice SDK's recorder callback interface: the callbacks VoiceRecognizer makes while recording.
package com.voice.recognizer;

public interface RecordListener {
	void onRecordStart();

	/** Level of the last interval, in dB of the sample RMS plus 20 (full scale is about 110). */
	void onVolumeChanged(int level);

	void onResult(int index, String text);

	void onRecordStop(String recordStopReason);

	void onAudioData(short[] audioBuffer, int bufferSize);

	void onRecordEnd();

	void onError(String message);
}
