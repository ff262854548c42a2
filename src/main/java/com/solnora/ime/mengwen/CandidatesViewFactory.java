/*
 * Builds the candidate view, sets its drawing mode and reacts to preferences.
 */
package com.solnora.ime.mengwen;

import android.content.SharedPreferences;
import android.view.View;

public interface CandidatesViewFactory {
	View createView(MengwenInputService service, int width, int height);

	void setMode(int mode);

	void loadPreferences(SharedPreferences prefs);
}
