/*
 * Cancel button handler for the voice dialog: sets discarded to false, stops the countdown and any
 * pending record task, closes the dialog, and stops the recorder only while it is recording.
 */
package com.renrilia;

import android.view.View;

class CancelRecordClickListener implements View.OnClickListener {
	final VoiceTalkDialog owner;

	CancelRecordClickListener(VoiceTalkDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.discarded = false;
		owner.timeoutTimer.cancel();
		VoiceTalkDialog.handler.removeCallbacks(owner.recordTask);
		owner.dialog.dismiss();
		if (owner.recognizer.recording == true) {
			owner.recognizer.stopRecording();
			owner.recognizer.recording = false;
		}
	}
}
