/*
 * A click sends one delete key-down event, wrapped in a KeyCodeMap with a fixed code, to the input
 * method singleton, then tells its input view that a key was entered.
 */
package com.renrilia;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;

class DeleteKeyListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		OpenWnnZHCN.getInstance().handleKeyEvent( new KeyCodeMap(
				-268435442, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
		OpenWnnZHCN.getInstance().inputViewFactory.afterKeyInput();
	}

}
