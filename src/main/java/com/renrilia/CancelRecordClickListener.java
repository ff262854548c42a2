package com.renrilia;

import android.view.View;

class CancelRecordClickListener implements View.OnClickListener {
	final VoiceTalkDialog owner;

	CancelRecordClickListener(VoiceTalkDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.active = false;
		owner.timeoutTimer.cancel();
		VoiceTalkDialog.handler.removeCallbacks(owner.dismissTask);
		owner.dialog.dismiss();
		if (owner.recognizer.recording == true) {
			owner.recognizer.stopRecording();
			owner.recognizer.recording = false;
		}
	}
}
