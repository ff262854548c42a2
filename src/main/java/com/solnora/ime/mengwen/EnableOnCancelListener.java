package com.solnora.ime.mengwen;

import android.content.DialogInterface;

/**
 * Cancelling the dialog turns both buttons of the host screen back on. Both must already be set.
 */
class EnableOnCancelListener implements DialogInterface.OnCancelListener {
	/** The screen whose buttons are enabled again when the dialog closes. */
    final UserDictionaryToolsEditBase dialogHost;

	EnableOnCancelListener(UserDictionaryToolsEditBase host) {
		dialogHost = host;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		dialogHost.okButton.setEnabled(true);
		dialogHost.cancelButton.setEnabled(true);
	}
}
