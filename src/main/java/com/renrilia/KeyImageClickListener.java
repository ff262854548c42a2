/*
 * Click handler for a key image. When the view is on screen, it refreshes toolbar icons for the
 * view's id, then sends its fixed key code and the view to the input engine.
 */
package com.renrilia;

import android.view.View;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;

class KeyImageClickListener implements View.OnClickListener {
	private final int keyCode;

	KeyImageClickListener(int keyCode) {
		this.keyCode = keyCode;
	}

	@Override
	public void onClick(View view) {
		if (view.isShown()) {
			ImeViewController.updateToolbarIcons(view.getId());
			OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(keyCode, view));
		}
	}
}
