/*
 * Builds the input view, registers its panels with ImeViewController and chooses soft keyboards
 * from a six-level table that subclasses fill in setupKeyboards. The current mode and caps page
 * pick an entry through getKeyboard. setCapsState falls back to the current keyboard, and
 * applyKeyboard installs the result. Keyboard text is forwarded to the service as an insert event.
 */
package com.solnora.ime.mengwen;

import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.renrilia.ImeViewController;
import com.renrilia.MainMenuItem;
import com.renrilia.ModeIndicator;
import com.renrilia.UyghurKeyboardView;

/**
 * The input view: toolbar, panels and the soft keyboard, with the keyboards kept in
 * keyboardTable[keyboard][table][shift][page][mode][0].
 */
public abstract class ImeKeyboardHost implements InputViewFactory, KeyboardView.OnKeyboardActionListener {
	/**
	 * Filled by setupKeyboards; getKeyboard only reads table index 0 and last index 0, so those
	 * slots must hold the keyboards.
	 */
	protected Keyboard[][][][][][] keyboardTable;
	protected int keyboardIndex;
	protected int shiftIndex;
	protected int pageIndex;
	protected int currentMode;
	protected boolean chineseEnabled = true;
	protected boolean composingCleared = true;
	protected boolean keyLocked = false;
	public boolean shiftPressed = false;
	protected MengwenInputService inputService;
	/** A view that, while shown, takes the delete key away from the keyboard; none by default. */
	protected View toolbarView;
	protected UyghurKeyboardView keyboardView;
	protected Keyboard currentKeyboard;

	@Override
	public View createInputView(MengwenInputService service, int width, int height) {
		inputService = service;
		ViewGroup root = (ViewGroup) LayoutInflater.from(service).inflate(R.layout.input_view, null);
		// setupKeyboards runs after this, so applyKeyboard, which does nothing without a keyboard
		// view, can already install a keyboard.
		keyboardView = (UyghurKeyboardView) root.findViewById(R.id.keyboard_view);
		keyboardView.setOnKeyboardActionListener(this);
		keyboardView.setOnTouchListener(keyboardView);
		ImeViewController.registerPanel(MainMenuItem.Keyboard, keyboardView);
		ImeViewController.registerPanel(MainMenuItem.HandWriting, root.findViewById(R.id.panel_handwriting));
		ImeViewController.registerPanel(MainMenuItem.Settings, root.findViewById(R.id.panel_settings));
		ImeViewController.registerPanel(MainMenuItem.Keyboards, root.findViewById(R.id.panel_keyboards));
		ImeViewController.registerPanel(MainMenuItem.Symbols, root.findViewById(R.id.panel_symbols));
		ImeViewController.registerPanel(MainMenuItem.Smiley, root.findViewById(R.id.panel_smiley));
		ModeIndicator.init(service, root);
		setupKeyboards(service);
		// The toolbar is set up only after all panels are registered, and the keyboard panel is
		// shown last.
		ImeViewController.initToolbar(root);
		ImeViewController.showPanel(MainMenuItem.Keyboard);
		return root;
	}

	@Override
	public void applyInputSettings(SharedPreferences prefs, EditorInfo editorInfo) {
		keyLocked = false;
	}

	protected abstract void setupKeyboards(MengwenInputService service);

	public void onStartInput(MengwenInputService service) {
		inputService = service;
	}

	protected Keyboard getKeyboard(int mode) {
		// Only the modes below 7 have a slot; the Uyghur pages come from the keyboard view.
		if (keyboardTable == null || mode < 0 || mode >= 7) {
			return null;
		}
		// Example: keyboardIndex 2, shiftIndex 0, pageIndex 1, mode 3 reads
		// keyboardTable[2][0][0][1][3][0]; those other indices are not range-checked.
		return keyboardTable[keyboardIndex][0][shiftIndex][pageIndex][mode][0];
	}

	protected void applyKeyboard(Keyboard keyboard) {
		if (keyboard == null || keyboardView == null) {
			return;
		}
		currentKeyboard = keyboard;
		// Reapplying the same keyboard skips setKeyboard and only refreshes the shift state.
		if (keyboardView.getKeyboard() != keyboard) {
			keyboardView.setKeyboard(keyboard);
		}
		// Page 1 is the caps page, so it draws shifted even while shift is released.
		keyboardView.setShifted(shiftPressed || pageIndex == 1);
	}

	/** Returns the keyboard of the given caps page for the current mode. */
	protected Keyboard setCapsState(int page) {
		pageIndex = page;
		Keyboard keyboard = getKeyboard(currentMode);
		// Example: mode 7 has no slot, so the current keyboard stays; before any keyboard is
		// applied this is null and applyKeyboard ignores it.
		return keyboard != null ? keyboard : currentKeyboard;
	}

	public void setCapsLock(boolean lock) {
		shiftPressed = lock;
		applyKeyboard(setCapsState(lock ? 1 : 0));
	}

	/** The shift key: toggles the shift state of the keyboard. */
	protected void toggleShift() {
		shiftPressed = !shiftPressed;
		applyKeyboard(setCapsState(shiftPressed ? 1 : 0));
		if (keyboardView != null) {
			// Overrides the state applyKeyboard set, so only shiftPressed decides how the keys are
			// drawn, then redraws them.
			keyboardView.setShifted(shiftPressed);
			keyboardView.invalidateAllKeys();
		}
	}

	/** Switches between English and the keyboard used before it. */
	protected void toggleLanguage() {
		// Sends the code at index 1 of KeyCodeMap.ZKBDKeyCodeMap in mode 2 and the one at index 4
		// otherwise.
		ImeViewController.handleKey(this, new KeyCodeMap(currentMode == 2 ? -268435419 : -268435416));
	}

	public View getCurrentView() {
		return keyboardView;
	}

	public void sendKey(int code) {
		onKey(code, null);
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
		// Uses the insert event that OpenWnnZHCN.handleKeyEvent commits or adds to the
		// composition.
		inputService.handleKeyEvent(new KeyCodeMap(-268435450, text.toString().toCharArray()));
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
