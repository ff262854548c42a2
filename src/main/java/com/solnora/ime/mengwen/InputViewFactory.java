package com.solnora.ime.mengwen;

import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;

public interface InputViewFactory {
	View createInputView(MengwenInputService service, int width, int height);

	/**
	 * ImeKeyboardHost uses this to unlock the keys at each new input.
	 */
	void applyInputSettings(SharedPreferences prefs, EditorInfo editorInfo);

	/** The refresh after a key has been sent (auto-caps). */
	void afterKeyInput();
}
