package com.renrilia;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the delete buttons: a held press repeats the backspace until release.
 */
public class TalkHost implements View.OnTouchListener {
	/**
	 * The main looper runs the repeat on the UI thread, like the clicks.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	final BackspaceRepeater repeatTask = new BackspaceRepeater(this);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A 400 ms wait, so a short tap deletes only through the click.
			handler.postDelayed(repeatTask, 400);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cancel also stops the repeat, so a gesture taken by a parent does not keep deleting.
			handler.removeCallbacks(repeatTask);
			break;
		}
		// false: the button still gets its click (one delete per tap).
		return false;
	}
}
