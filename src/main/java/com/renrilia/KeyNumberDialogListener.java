/*
 * Number keyboard choice handler: stores the chosen position in shared state, saves it to
 * settings, sends a fixed key event to the input engine, then closes the dialog.
 */
package com.renrilia;

import android.content.DialogInterface;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;

class KeyNumberDialogListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ImeViewController.numberKeyboardIndex = which;
		OpenWnnZHCN.getInstance().getSettings().setKeyNumber(ImeViewController.numberKeyboardIndex);
		OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435405));
		dialog.dismiss();
	}
	
}
