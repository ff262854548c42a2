/*
 * Click handler that shows the system input method picker, using the context passed in at
 * construction rather than the window.
 */
package com.renrilia;

import android.content.Context;
import android.view.View;

class LaunchWindowListener implements View.OnClickListener {
	final UyghurMainWindow window;
	
	private final Context context;
	
	LaunchWindowListener(UyghurMainWindow window, Context c) {
		this.window = window;
		context = c;
	}
	
	public void onClick(View keyButton) {
		UyghurMainWindow.showInputMethodPicker(context);
	}
}
