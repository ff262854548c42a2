/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.renrilia;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
