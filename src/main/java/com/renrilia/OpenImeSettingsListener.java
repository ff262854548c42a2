/*
 * Click handler that opens the system input method settings screen from the window's application
 * context.
 */
package com.renrilia;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class OpenImeSettingsListener implements View.OnClickListener {
	final UyghurMainWindow window;

	OpenImeSettingsListener(UyghurMainWindow window) {
		this.window = window;
	}

	public void onClick(View v) {
		Context context = window.getApplicationContext();
		Intent intent = new Intent("android.settings.INPUT_METHOD_SETTINGS");
		// The new-task flag is needed because an application context is not an activity, and
		// starting an activity from it without this flag fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
