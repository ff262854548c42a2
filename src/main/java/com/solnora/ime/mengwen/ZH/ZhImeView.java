/*
 * Hosts the Chinese keyboard and turns each key press into KeyCodeMap events for the input
 * service. applyInputSettings reads the editor's input type and works out which modes are allowed
 * and which one is the default. resolveMode fits any requested mode to those limits, and setMode
 * then picks the keyboard, language, status icon and service mode. The Uyghur modes 5 to 9 share
 * their variant through the static UyghurKeyboardView.keyboardMode, which onKey reads to choose
 * how characters are committed. Auto-caps picks the page of the English keyboard after keys, at
 * input start and after key input.
 */
package com.solnora.ime.mengwen.ZH;

import android.content.Context;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.solnora.ime.mengwen.CandidatesViewManager;
import com.solnora.ime.mengwen.ImeKeyboardHost;
import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.MengwenInputService;
import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.R;
import com.renrilia.ImeViewController;
import com.renrilia.InputLanguage;
import com.renrilia.MainMenuItem;
import com.renrilia.UyghurKeyboardView;
import com.renrilia.VoiceTalkDialog;

import java.lang.reflect.Array;

public class ZhImeView extends ImeKeyboardHost {
	/**
	 * Used by cycleUyghurVariant: index 0 is Chinese (mode 0) and index 1 is English (mode 2), and
	 * any mode above 4 also counts as index 1.
	 */
	private static final int[] cycleModes = { 0, 2 };
	/**
	 * Used by cycleUyghurMode, which wraps from 8 back to 5. Mode 9 is not in this list.
	 */
	private static final int[] uyghurModes = { 5, 6, 7, 8 };
	/**
	 * Null means any mode is allowed. Otherwise resolveMode keeps requests inside this list, and
	 * restoreMode falls back to its first entry.
	 */
	private int[] allowedModes = null;
	/**
	 * -1 means no default. When set, restoreMode prefers it over allowedModes.
	 */
	private int defaultMode = -1;
	private int lastInputType = 0;
	private boolean uyghurActive = false;
	private boolean autoCaps = true;
	/**
	 * Set for TYPE_NULL editors while Chinese is enabled. While set, the two Uyghur cycle keys do
	 * nothing.
	 */
	private boolean inputLocked = false;
	/** -1 before any keyboard choice, 0 on a panel, 1 Chinese or English keyboard, 2 and 3 Mongolian keyboards. */
	public int inputState = -1;
	/** The container of the handwriting settings view. */
	public ViewGroup arabicHwrView;
	/** The last key of the pinyin-syllable keyboard. */
	public char lastKeyChar = '\0';

	/**
	 * With table index 2 and mode 0, createInputView first shows keyboardTable[2][0][0][0][0][0],
	 * the pinyin qwerty layout filled by initKeyboards.
	 */
	public ZhImeView() {
		keyboardIndex = 2;
		shiftIndex = 0;
		pageIndex = 0;
		currentMode = 0;
	}

	@Override
	public View createInputView(MengwenInputService mengwenInputService,
			int window, int windowHeight) {
		View view = super.createInputView(mengwenInputService, window,
				windowHeight);
		arabicHwrView = (ViewGroup) view.findViewById(R.id.arabic_hwr_view);
		applyKeyboard(keyboardTable[keyboardIndex][0][shiftIndex][pageIndex][currentMode][0]);
		return view;
	}

	/**
	 * Fills only the slice at first index 2. The fourth index is the page (0 unshifted, 1
	 * shifted), and the fifth index is the mode from 0 to 4. The mode-2 qwerty object is shared by
	 * both pages, and all other slots stay null.
	 */
	private void initKeyboards(MengwenInputService mengwenInputService) {
		keyboardTable[2][0][0][0][2][0] = new Keyboard(mengwenInputService, R.xml.default_cn_qwerty);
		keyboardTable[2][0][0][0][4][0] = new Keyboard(mengwenInputService, R.xml.keyboard_12key_half_num);
		keyboardTable[2][0][0][0][3][0] = new Keyboard(mengwenInputService, R.xml.keyboard_12key_phone);
		keyboardTable[2][0][0][0][0][0] = new Keyboard(mengwenInputService, R.xml.default_cn_qwerty_pinyin);
		keyboardTable[2][0][0][0][1][0] = new Keyboard(mengwenInputService, R.xml.default_cn_full_symbols);
		keyboardTable[2][0][0][1][2][0] = keyboardTable[2][0][0][0][2][0];
		keyboardTable[2][0][0][1][4][0] = new Keyboard(mengwenInputService, R.xml.keyboard_12key_half_num);
		keyboardTable[2][0][0][1][3][0] = new Keyboard(mengwenInputService, R.xml.keyboard_12key_phone);
		keyboardTable[2][0][0][1][0][0] = new Keyboard(mengwenInputService, R.xml.default_cn_qwerty_pinyin_shift);
		keyboardTable[2][0][0][1][1][0] = new Keyboard(mengwenInputService, R.xml.default_cn_full_symbols_shift);
		keyboardTable[2][1][0][0][2][0] = new Keyboard(mengwenInputService, R.xml.default_cn_qwerty);
		keyboardTable[2][1][0][0][4][0] = new Keyboard(mengwenInputService, R.xml.default_cn_half_symbols);
		keyboardTable[2][1][0][0][3][0] = new Keyboard(mengwenInputService, R.xml.keyboard_12key_phone);
		keyboardTable[2][1][0][0][0][0] = new Keyboard(mengwenInputService, R.xml.default_cn_qwerty_pinyin);
		keyboardTable[2][1][0][0][1][0] = new Keyboard(mengwenInputService, R.xml.default_cn_full_symbols);
		keyboardTable[2][1][0][1][2][0] = keyboardTable[2][1][0][0][2][0];
		keyboardTable[2][1][0][1][4][0] = new Keyboard(mengwenInputService, R.xml.default_cn_half_symbols_shift);
		keyboardTable[2][1][0][1][3][0] = new Keyboard(mengwenInputService, R.xml.keyboard_12key_phone);
		keyboardTable[2][1][0][1][0][0] = new Keyboard(mengwenInputService, R.xml.default_cn_qwerty_pinyin_shift);
		keyboardTable[2][1][0][1][1][0] = new Keyboard(mengwenInputService, R.xml.default_cn_full_symbols_shift);
	}

	/**
	 * For TYPE_NULL editors with Chinese enabled, only inputLocked is set, and the method returns
	 * before any mode state is reset. For example, an email field gives allowedModes {2, 4}, so
	 * restoreMode picks 2. A number field gives defaultMode 4.
	 */
	@Override
	public void applyInputSettings(SharedPreferences sharedpreferences,
			EditorInfo editorinfo) {
		super.applyInputSettings(sharedpreferences, editorinfo);
		int curInputType = editorinfo.inputType;
		if (chineseEnabled) {
			if (curInputType == InputType.TYPE_NULL) {
				if (!inputLocked)
					inputLocked = true;
				return;
			}
			if (inputLocked)
				inputLocked = false;
		}
		autoCaps = sharedpreferences.getBoolean("auto_caps", true);
		allowedModes = null;
		defaultMode = -1;
		composingCleared = true;
		keyLocked = false;
		shiftPressed = false;
		switch (curInputType & InputType.TYPE_MASK_CLASS) {
		case InputType.TYPE_CLASS_TEXT:
			switch (curInputType & InputType.TYPE_MASK_VARIATION) {
			case InputType.TYPE_TEXT_VARIATION_URI:
				defaultMode = 2;
				break;
			case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
				allowedModes = (new int[] { 2, 4 });
				break;
			case InputType.TYPE_TEXT_VARIATION_PASSWORD:
				allowedModes = (new int[] { 2, 4 });
				break;
			}
			break;
		case InputType.TYPE_CLASS_NUMBER:
		case InputType.TYPE_CLASS_DATETIME:
			defaultMode = 4;
			break;
		case InputType.TYPE_CLASS_PHONE:
			if (chineseEnabled) {
				allowedModes = (new int[] { 3 });
				break;
			}
			allowedModes = (new int[] { 2 });
			break;
		}
		// The mode is restored only when the input type changes, so returning to a field of the
		// same type keeps the mode the user chose.
		if (curInputType != lastInputType) {
			restoreMode();
			lastInputType = curInputType;
		}
		updateStatusIcon();
		updateAutoCaps();
	}

	// Maps a requested mode onto the modes the editor allows; -1 means keep the current one.
	private int resolveMode(int mode) {
		int ai[] = allowedModes;
		if (!chineseEnabled) {
			if (mode == 4)
				mode = 2;
			else if (mode == 1)
				mode = 0;
		}
		if (ai != null) {
			int j = ai.length;
			int k = currentMode;
			boolean found = false;
			boolean currentAllowed = false;
			for (int l = 0; l < j; l++) {
				if (mode == ai[l]) {
					found = true;
					break;
				}
				if (k == ai[l])
					currentAllowed = true;
			}
			if (!found)
				mode = currentAllowed ? -1 : allowedModes[0];
		}
		return mode;
	}

	@Override
	protected void setupKeyboards(MengwenInputService mengwenInputService) {
		// Creates a 3x2x4x2x7x2 array whose slots all start as null. Only initKeyboards fills any
		// of them, and it runs only when Chinese is enabled.
		keyboardTable = (Keyboard[][][][][][]) Array
				.newInstance(android.inputmethodservice.Keyboard.class, new int[] {
						3, 2, 4, 2, 7, 2 });
		if (chineseEnabled)
			initKeyboards(mengwenInputService);
		inputService.handleKeyEvent(new KeyCodeMap(-268435441, 105));
	}

	public boolean isUyghurActive() {
		return uyghurActive;
	}

	@Override
	public void onKey(int primaryCode, int keyCodes[]) {
		// While keyLocked is set, every key is dropped, and auto-caps is not refreshed either.
		if (keyLocked) {
			return;
		}

		switch (primaryCode) {
		// Arrow, Enter and delete keys reach the service as KeyEvent key-down events wrapped in
		// KeyCodeMap.
		case -218:
			inputService.handleKeyEvent(new KeyCodeMap(-268435442, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
			break;
		case -217:
			inputService.handleKeyEvent(new KeyCodeMap(-268435442, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
			break;
		case -216:
		case -101:
			inputService.handleKeyEvent(new KeyCodeMap(-268435442, new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
			break;
		case -214:
		case -100:
			// Delete is sent only when the toolbar is not showing and keyboardView.repeatKeyCode
			// is not -1.
			if ((toolbarView == null || toolbarView.getVisibility() != View.VISIBLE)
					&& keyboardView.repeatKeyCode != -1) {
				inputService.handleKeyEvent(new KeyCodeMap(-268435442,
						new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
			}
			break;
		case -120:
			setMode(0x0);
			break;
		case -116:
			// Opens the system input method picker if the InputMethodManager service is available.
			OpenWnnZHCN ime = OpenWnnZHCN.getInstance();
			InputMethodManager inputmethodmanager = (InputMethodManager) ime.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputmethodmanager != null)
				inputmethodmanager.showInputMethodPicker();
			break;
		case -115:
			if (!inputLocked)
				cycleUyghurMode();
			break;
		case -114:
			if (!inputLocked)
				cycleUyghurVariant();
			break;
		case -113:
			setMode(0x2);
			break;
		case -112:
			setMode(0x4);
			break;
		case -108:
			setMode(0x1);
			break;
		// Commits any pending composition before sending the service its command.
		case -106:
			flushComposition();
			inputService.handleKeyEvent(new KeyCodeMap(-268435441, 104));
			break;
		case -103:
			toggleLanguage();
			break;
		case Keyboard.KEYCODE_SHIFT:
			// Only the Uyghur modes (5 to 9) switch layouts; on English keyboardMode still names the
			// keyboard used before it.
			if (currentMode > 4) {
				int variant = UyghurKeyboardView.keyboardMode;
				// setMode rewrites UyghurKeyboardView.keyboardMode, so variant 1 leaves as 2, 2 as 1, 3
				// as 4 and 4 as 3. Variant 0 only drops the candidate provider.
				if (variant == 1) {
					uyghurActive=true;
					setMode(7);
				} else if (variant == 2) {
					uyghurActive=true;
					setMode(6);
				} else if (variant == 3) {
					uyghurActive=true;
					setMode(9);
				} else if (variant == 4) {
					uyghurActive=true;
					setMode(8);
				} else if (variant == 0) {
					CandidatesViewManager candidates = (CandidatesViewManager) OpenWnnZHCN.getInstance().candidatesViewFactory;
					candidates.setCandidateProvider(null);
				}
			}
			toggleShift();
			break;

		default:
			// Negative codes with no case of their own are ignored. The output text is upper-cased
			// when shifted, except in Uyghur.
			if (primaryCode >= 0) {
				String s = keyboardView.getKeyOutput((char) primaryCode);
				if (keyboardView.isShifted()
						&& keyboardView.getInputMode() != InputLanguage.UYGHUR)
					s = s.toUpperCase();
				// In Chinese, shifted keys and any code outside a to z are committed at once,
				// followed by an Enter key event unless the key is a space. While the candidates
				// are composing, the text is only left in currentText.
				if (keyboardView.getInputMode() == InputLanguage.CHINESE
						&& UyghurKeyboardView.keyboardMode != 6
						&& UyghurKeyboardView.keyboardMode != 7
						&& (primaryCode < 97 || primaryCode > 122 || keyboardView.isShifted())) {
					OpenWnnZHCN.getInstance().currentText = s;
					CandidatesViewManager candidates = (CandidatesViewManager) OpenWnnZHCN.getInstance().candidatesViewFactory;
					if (!candidates.isComposing()) {
						inputService.handleKeyEvent(new KeyCodeMap(-268435450,
								s.toCharArray()));
						if (primaryCode != 32)
							inputService.handleKeyEvent(new KeyCodeMap(-268435442,
									new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
						OpenWnnZHCN.getInstance().currentText = null;
					}
					break;
				}
				// Variant 6 takes codes below 48 on the same direct path, and variant 7 takes
				// codes up to and including 48.
				if (UyghurKeyboardView.keyboardMode == 6 && primaryCode < 48) {
					OpenWnnZHCN.getInstance().currentText = s;
					CandidatesViewManager candidates = (CandidatesViewManager) OpenWnnZHCN.getInstance().candidatesViewFactory;
					if (!candidates.isComposing()) {
						inputService.handleKeyEvent(new KeyCodeMap(-268435450,
								s.toCharArray()));
						if (primaryCode != 32)
							inputService.handleKeyEvent(new KeyCodeMap(
									-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
						OpenWnnZHCN.getInstance().currentText = null;
					}
					break;
				}
				if (UyghurKeyboardView.keyboardMode == 7 && primaryCode <= 48) {
					OpenWnnZHCN.getInstance().currentText = s;
					CandidatesViewManager candidates = (CandidatesViewManager) OpenWnnZHCN.getInstance().candidatesViewFactory;
					if (!candidates.isComposing()) {
						inputService.handleKeyEvent(new KeyCodeMap(-268435450,
								s.toCharArray()));
						if (primaryCode != 32)
							inputService.handleKeyEvent(new KeyCodeMap(
									-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
						OpenWnnZHCN.getInstance().currentText = null;
					}
					break;
				}
				if (keyboardView.getInputMode() == InputLanguage.UYGHUR
						&& (UyghurKeyboardView.keyboardMode == 1 || UyghurKeyboardView.keyboardMode == 2)) {
					// In variants 1 and 2, codes from 64 to 122 fall through to the plain send
					// below, and all other codes take the direct path.
					if (primaryCode < 64 || primaryCode > 122) {
						OpenWnnZHCN.getInstance().currentText = s;
						CandidatesViewManager candidates = (CandidatesViewManager) OpenWnnZHCN.getInstance().candidatesViewFactory;
						if (!candidates.isComposing()) {
							inputService.handleKeyEvent(new KeyCodeMap(-268435450,
									s.toCharArray()));
							if (primaryCode != 32)
								inputService.handleKeyEvent(new KeyCodeMap(
										-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
							OpenWnnZHCN.getInstance().currentText = null;
						}
						break;
					}
				} else if (keyboardView.getInputMode() == InputLanguage.UYGHUR
						&& UyghurKeyboardView.keyboardMode == 0) {
					// In variant 0, codes 46 and 63 get a trailing space.
					if (primaryCode == 46)
						s = (new StringBuilder(String.valueOf(s))).append(" ")
								.toString();
					else if (primaryCode == 63)
						s = (new StringBuilder(String.valueOf(s))).append(" ")
								.toString();
				}
				inputService.handleKeyEvent(new KeyCodeMap(-268435450, s
						.toCharArray()));
			}
			break;
		// Codes 8212 and 8230 skip the default path and send their character twice in a row.
		case 8212:
			inputService.handleKeyEvent(new KeyCodeMap(-268435450,
					(char) primaryCode));
			inputService.handleKeyEvent(new KeyCodeMap(-268435450,
					(char) primaryCode));
			break;
		case 8230:
			inputService.handleKeyEvent(new KeyCodeMap(-268435450,
					(char) primaryCode));
			inputService.handleKeyEvent(new KeyCodeMap(-268435450,
					(char) primaryCode));
			break;
		}

		// Auto-caps is refreshed after every key except shift, and not while shiftPressed is
		// set.
		if(!shiftPressed && primaryCode != Keyboard.KEYCODE_SHIFT)
			updateAutoCaps();


	}

	/**
	 * Order of choice: defaultMode, then the first allowed mode, then 0.
	 */
	public void restoreMode() {
		setMode(defaultMode != -1 ? defaultMode
				: allowedModes != null ? allowedModes[0] : 0);
	}

	/**
	 * applyInputSettings sets composingCleared, and while it is set nothing is sent.
	 */
	private void flushComposition() {
		if (!composingCleared)
			inputService.handleKeyEvent(new KeyCodeMap(-268435440));
	}

	/**
	 * A resolved mode of -1 changes nothing. For example, setMode(7) keeps a held shift and the
	 * current page, sends service mode 5 and sets variant 2. Mode 3 takes the default branch,
	 * which gives service mode 1 and the Chinese language.
	 */
	public void setMode(int requestedMode) {
		int mode = resolveMode(requestedMode);
		int serviceMode = 0;
		if (mode != -1) {
			flushComposition();
			// The requested mode decides, not the resolved one. Only modes below 5 release a held
			// shift (key-up of left shift) and return to page 0.
			if (requestedMode < 5) {
				if (shiftPressed) {
					inputService
							.handleKeyEvent(new KeyCodeMap(-268435442,
									new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT)));
					shiftPressed = false;
				}
				pageIndex = 0;
			}
			// The keyboard is looked up before currentMode changes. updateStatusIcon below reads
			// the new currentMode.
			Keyboard keyboard = getKeyboard(mode);
			currentMode = mode;
			InputLanguage lang = InputLanguage.CHINESE;
			// serviceMode goes to the service: 0 for mode 0, 1 for modes 1, 3 and 4, 2 for mode 2, and 3 to
			// 7 for modes 5 to 9. Modes 5 to 9 also set variant 0 to 4.
			switch (mode) {
			case 1:
				serviceMode = 1;
				lang = InputLanguage.NUMBER;
				break;
			case 0:
				uyghurActive = false;
				break;
			case 2:
				serviceMode = 2;
				lang = InputLanguage.ENGLISH;
				break;
			case 4:
				serviceMode = 1;
				lang = InputLanguage.NUMBER;
				break;
			case 5:
				serviceMode = 3;
				UyghurKeyboardView.keyboardMode = 0;
				lang = InputLanguage.UYGHUR;
				uyghurActive = true;
				break;
			case 6:
				serviceMode = 4;
				UyghurKeyboardView.keyboardMode = 1;
				lang = InputLanguage.UYGHUR;
				uyghurActive = true;
				break;
			case 7:
				serviceMode = 5;
				UyghurKeyboardView.keyboardMode = 2;
				lang = InputLanguage.UYGHUR;
				uyghurActive = true;
				break;
			case 8:
				serviceMode = 6;
				lang = InputLanguage.UYGHUR;
				UyghurKeyboardView.keyboardMode = 3;
				uyghurActive = true;
				break;
			case 9:
				serviceMode = 7;
				lang = InputLanguage.UYGHUR;
				UyghurKeyboardView.keyboardMode = 4;
				uyghurActive = true;
				break;
			default:
				serviceMode = 1;
				break;
			}

			updateStatusIcon();
			if (keyboardView != null)
				keyboardView.setInputMode(lang, keyboard);

			inputService.handleKeyEvent(new KeyCodeMap(-268435441, serviceMode));
			// The keyboard view gets the language before the service gets serviceMode, and the
			// keyboard is applied last.
			applyKeyboard(keyboard);
		}
	}

	/**
	 * Sends the service command with value 1, the same value setMode sends for modes 1, 3 and 4.
	 */
	public void sendEnter() {
		inputService.handleKeyEvent(new KeyCodeMap(-268435441, 1));
	}

	/**
	 * Modes 5 to 9 and any other value leave iconId at 0.
	 */
	protected void updateStatusIcon() {
		int iconId = 0;
		switch (currentMode) {
		case 2:
			iconId = R.drawable.immodeic_half_alphabet;
			break;
		case 4:
			iconId = R.drawable.immodeic_half_number;
			break;
		case 0:
			iconId = R.drawable.immodeic_chinese;
			break;
		case 3:
			iconId = R.drawable.immodeic_half_number;
			break;
		case 1:
			iconId = R.drawable.immodeic_full_number;
			break;
		case 5:

		case 6:

		case 7:

		case 8:
		default:
			break;
		}
		inputService.showStatusIcon(iconId);
	}

	public void cycleUyghurVariant() {
		int i = 0;
		boolean flag = false;

		// Variants 8 and 9 only toggle the sub mode between 1 and 5
		if (9 == UyghurKeyboardView.keyboardMode || 8 == UyghurKeyboardView.keyboardMode) {
			if (UyghurKeyboardView.numberMode<5)
				UyghurKeyboardView.numberMode=5;
			else
				UyghurKeyboardView.numberMode=1;
			return;
		}

		int k = 0;
		int ai[];
		i = (ai = cycleModes).length;
		for (int l = 0; l < i; l++) {
			int mode = ai[l];
			if (mode == currentMode || mode == 2 && currentMode > 4) {
				flag = true;
				break;
			}
			k++;
		}

		// Modes 1, 3 and 4 are not in cycleModes, so they go back to the editor's restored mode.
		if (!flag) {
			restoreMode();
			return;
		}
		i = cycleModes.length;
		int newMode = -1;
		// From Chinese (index 0), the next mode is 2, and setUyghurMode(2) sets mode
		// uyghurKeyboardIndex + 5. From index 1, the next mode is 0, which returns to Chinese.
		for (int j = 0; j < i; j++) {
			k = (k + 1) % i;
			newMode = resolveMode(cycleModes[k]);
			if (newMode != -1)
				break;
		}

		if (newMode != -1) {
			setUyghurMode(newMode);
		}
	}

	/**
	 * Sets caps lock to true both in this host and in OpenWnnZHCN.
	 */
	public void toggleCapsState() {
		boolean flag = true;
		setCapsLock(flag);
		OpenWnnZHCN ime = OpenWnnZHCN.getInstance();
		ime.setCapsLock(flag);
	}

	/**
	 * For example, currentMode 6 is at index 1, so the next mode is 7, and 8 wraps to 5. Any mode
	 * not in the list, such as 0, 2 or 9, goes back to the restored mode.
	 */
	public void cycleUyghurMode() {
		int i = 0;
		boolean flag = false;
		for (int j = 0; j < uyghurModes.length; j++) {
			if (uyghurModes[j] == currentMode) {
				flag = true;
				break;
			}
			i++;
		}

		if (flag) {
			int k = uyghurModes.length;
			int newMode = -1;
			for (int l = 0; l < k; l++) {
				i = (i + 1) % k;
				newMode = resolveMode(uyghurModes[i]);
				if (newMode != -1)
					break;
			}

			if (newMode != -1)
				setUyghurKeyboard(newMode);
		} else {
			restoreMode();
		}
	}

	/**
	 * Needs keyboardView to be set, because it is used here without a null check. Both branches
	 * show the keyboard panel.
	 */
	public void setUyghurKeyboard(int mode) {
		// Mode 8 is shown as mode 7 with keyboard type 3, and stays mode 8 for the cycle.
		if (8 == mode) {
			setMode(7);
			currentMode = 8;
			uyghurActive = true;
			keyboardView.setKeyboardMode(3,
					currentKeyboard);
			ImeViewController.showPanel(MainMenuItem.Keyboard);
		} else {
			setMode(mode);
			uyghurActive = true;
			ImeViewController.showPanel(MainMenuItem.Keyboard);
		}
	}

	/**
	 * A nonzero mode becomes mode + uyghurKeyboardIndex + 3. For example, mode 2 with index 1
	 * gives setMode(6), which is variant 1. Mode 0 returns to Chinese.
	 */
	public void setUyghurMode(int mode) {

		if (mode != 0) {
			int j = ImeViewController.uyghurKeyboardIndex;
			int k = mode + j;
			setMode(k + 3);
			uyghurActive = true;
			ImeViewController.applyUyghurKeyboard(keyboardView,
					currentKeyboard);
		} else {
			setMode(mode);
			uyghurActive = false;
			ImeViewController.applyChineseKeyboard(
					keyboardView, currentKeyboard);
		}

	}

	/**
	 * Returns 1 when the connection reports a nonzero caps mode for the editor's input type. It
	 * returns 0 otherwise, and also when there is no connection. The result is used as the page
	 * index.
	 */
	protected int getCapsMode(EditorInfo editorinfo) {
		boolean flag = false;
		InputConnection inputconnection = inputService
				.getCurrentInputConnection();
		if (inputconnection != null
				&& inputconnection.getCursorCapsMode(editorinfo.inputType) != 0)
			flag = true;
		return flag ? 1 : 0;
	}

	/**
	 * Only English (mode 2) with auto_caps on picks page 1 or page 0. For example, a cursor where
	 * the editor asks for caps selects the shifted page.
	 */
	private void updateAutoCaps() {
		if (autoCaps && currentMode == 2) {
			pageIndex = getCapsMode(inputService
					.getCurrentInputEditorInfo());
			applyKeyboard(setCapsState(pageIndex));
		}
	}

	@Override
	public void onStartInput(MengwenInputService mengwenInputService) {
		super.onStartInput(mengwenInputService);
		if (!shiftPressed)
			updateAutoCaps();
	}

	/** True while the handwriting panel is showing. */
	public boolean isWritingMode() {
		View panel = ImeViewController.getPanel(MainMenuItem.HandWriting);
		return panel != null && panel.getVisibility() == View.VISIBLE;
	}

	/** The number page takes direct input. */
	public void updateNumberKeyboard() {
		// Commits any pending composition first, then sends service command value 1.
		flushComposition();
		inputService.handleKeyEvent(new KeyCodeMap(-268435441, 1));
	}

	public void hideKeyboard() {
		inputService.requestHideSelf(0);
	}

	@Override
	public void afterKeyInput() {
		if (!shiftPressed)
			updateAutoCaps();
	}

	/**
	 * Starts recognition with the current uyghurActive flag, shows the dialog over keyboardView,
	 * and sets OpenWnnZHCN as the listener afterwards.
	 */
	public void saveState() {
		VoiceTalkDialog.getInstance().startRecognition(
				OpenWnnZHCN.getInstance().getContext(), uyghurActive);
		VoiceTalkDialog.getInstance().showDialog(
				OpenWnnZHCN.getInstance().getContext(), keyboardView);
		VoiceTalkDialog.getInstance().setListener(OpenWnnZHCN.getInstance());
	}
}
