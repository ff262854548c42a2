package com.solnora.ime.mengwen;

import android.content.DialogInterface;

/**
 * Any button of the dialog turns both host buttons back on; which button was pressed is ignored.
 */
class EnableOnClickListener implements DialogInterface.OnClickListener {
	/** The screen whose buttons are enabled again when the dialog closes. */
    final UserDictionaryToolsEditBase dialogHost;

    EnableOnClickListener(UserDictionaryToolsEditBase host) {
		dialogHost = host;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogHost.okButton.setEnabled(true);
		dialogHost.cancelButton.setEnabled(true);
	}
}
