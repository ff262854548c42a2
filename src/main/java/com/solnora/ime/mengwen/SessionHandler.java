/*
 * Declares one hook that loads settings from shared preferences.
 */
package com.solnora.ime.mengwen;

import android.content.SharedPreferences;

public interface SessionHandler {
	void loadPreferences(SharedPreferences prefs);
}
