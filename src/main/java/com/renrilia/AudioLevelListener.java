/*
 * Recorder callbacks for the voice dialog. Each volume change is posted to the dialog's shared
 * handler as an icon update. When recording ends, the dialog's recognition task is scheduled 200
 * ms later unless the dialog's discarded flag is set. Every other callback does nothing.
 */
package com.renrilia;

import com.speech.recorder.RecorderListener;

class AudioLevelListener extends RecorderListener {
	final VoiceTalkDialog owner;

	AudioLevelListener(VoiceTalkDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onRecordStart() {
		return;
	}

	@Override
	public void onVolumeChanged(int level) {
		VoiceTalkDialog.handler.post(new VolumeLevelUpdater(this, level));
		return;
	}

	@Override
	public void onResult(int index, String text) {
		return;
	}

	@Override
	public void onRecordStop(String recordStopReason) {
		return;
	}

	@Override
	public void onAudioData(short[] audioBuffer, int bufferSize) {
		return;
	}

	@Override
	public void onRecordEnd() {
		if (owner.discarded)
			return;
		VoiceTalkDialog.handler.postDelayed(owner.recognitionTask, 200L);
		return;
	}

	@Override
	public void onError(String message) {
		return;
	}
}
