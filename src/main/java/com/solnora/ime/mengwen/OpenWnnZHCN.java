package com.solnora.ime.mengwen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.renrilia.ImeViewController;
import com.renrilia.ResultCallback;
import com.renrilia.hwr.HwrCandidateProvider;
import com.solnora.ime.mengwen.ZH.CloudImeEngine;
import com.solnora.ime.mengwen.ZH.ZhImeView;
import com.solnora.ime.mengwen.prediction.SeldelinPredictionEngine;

import java.util.ArrayList;

/**
 * The input method service for Chinese, Mongolian and English input.
 */
public class OpenWnnZHCN extends MengwenInputService implements ResultCallback {
	private static OpenWnnZHCN instance = null;

	/** The Chinese engine. */
	public CandidateProvider engine;
	/** Text waiting for the open composition to end; committed right after it. */
	public String pendingText = null;
	public String currentText = null;
	/** False while a long press sends its text. */
	public boolean userInput = true;

	private final InputContext composition = new InputContext();
	private final SeldelinPredictionEngine mongolianEngine = new SeldelinPredictionEngine("mengwen");
	private final HwrCandidateProvider handwritingEngine = new HwrCandidateProvider("hwr");
	private CandidateProvider provider = null;
	/** The input mode of the last mode event: 0 Chinese, 1 direct, 2 English, 3 to 7 Uyghur variants 0 to 4. */
	private int inputMode = 0;
	private boolean capsLock = false;

	public OpenWnnZHCN() {
		super();
		// The last instance constructed is the one getInstance returns.
		instance = this;
		inputViewFactory = new ZhImeView();
		candidatesViewFactory = new CandidatesViewManager();
		// ZhCnEngine is given the same InputContext that stateTracker resets.
		engine = new ZhCnEngine(composition);
		converter = engine;
		stateTracker = composition;
	}

	public OpenWnnZHCN(Context context) {
		this();
		attachBaseContext(context);
	}

	public static OpenWnnZHCN getInstance() {
		return instance;
	}

	/** The context that dialogs of the input method are made with. */
	public static Context getContext() {
		// This is the same object as getInstance, and null before any service has been
		// constructed.
		return instance;
	}

	@Override
	public void onCreate() {
		// This is set before super.onCreate, so getInstance already returns this service while it
		// runs.
		instance = this;
		super.onCreate();
		// The stored default keyboards are the ones the keyboard keys switch to.
		ImeViewController.uyghurKeyboardIndex = getSettings().getDefUyghurIM();
		ImeViewController.chineseKeyboardIndex = getSettings().getDefChineseIM();
	}

	@Override
	public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
		super.onStartInputView(editorInfo, restarting);
		((ImeKeyboardHost) inputViewFactory).onStartInput(this);
	}

	@Override
	public boolean handleKeyEvent(KeyCodeMap ev) {
		switch (ev.keyCode) {
		case -268435450:
			insertText(new String(ev.chars));
			return true;
		case -268435442:
			return handleSoftKey(ev.keyEvent);
		case -268435441:
			// The open composition is committed as typed before the mode changes.
			commitComposition();
			// A value outside 0 to 7 keeps the previous mode, but the provider is still set again
			// for it.
			if (ev.value >= 0 && ev.value <= 7) {
				inputMode = ev.value;
			}
			setProviderForMode();
			return true;
		case -268435440:
			commitComposition();
			return true;
		case -268435428:
			// The keyboard preference holds the mode of the chosen keyboard.
			String keyboard = PreferenceManager.getDefaultSharedPreferences(this).getString("keyboard_layout", "0");
			((ZhImeView) inputViewFactory).setMode(Integer.parseInt(keyboard));
			return true;
		case KeyCodeMap.USER_DICTIONARY_ADD:
		case KeyCodeMap.USER_DICTIONARY_DELETE:
		case KeyCodeMap.USER_DICTIONARY_LIST:
			return ((ZhCnEngine) engine).userDictionaryEvent(ev);
		// Code 0 marks a KeyCodeMap built from a KeyEvent alone.
		case 0:
			return handleHardwareKey(ev.keyEvent);
		default:
			return ImeViewController.handleKey((ImeKeyboardHost) inputViewFactory, ev);
		}
	}

	private boolean isComposingMode() {
		// The composing modes are those with a provider: Chinese, Mongolian and handwriting.
		return provider != null;
	}

	private void insertText(String text) {
		// Outside composing modes, and for a space with nothing composed, text goes straight to
		// the editor; caps lock upper-cases only this direct text.
		if (!isComposingMode() || (composition.length() == 0 && text.equals(" "))) {
			commitText(capsLock ? text.toUpperCase() : text);
			return;
		}
		if (provider == engine && composition.length() == 0) {
			// The cloud engine is started when the Chinese engine is first used.
			CloudImeEngine.getInstance();
		}
		composition.append(text);
		updateComposition();
	}

	private boolean handleSoftKey(KeyEvent keyEvent) {
		InputConnection ic = getCurrentInputConnection();
		int code = keyEvent.getKeyCode();
		// Key-ups and other non-down actions pass to the editor unchanged.
		if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
			if (ic != null) {
				ic.sendKeyEvent(keyEvent);
			}
			return true;
		}
		if (composition.length() > 0) {
			if (code == KeyEvent.KEYCODE_DEL) {
				composition.deleteLast();
				if (composition.length() == 0) {
					// When deletion empties the composition, the text waiting for it is dropped
					// too.
					pendingText = null;
					currentText = null;
				}
				updateComposition();
				return true;
			}
			if (code == KeyEvent.KEYCODE_ENTER) {
				commitComposition();
				return true;
			}
		}
		if (code == KeyEvent.KEYCODE_DEL && ic != null) {
			CharSequence selected = ic.getSelectedText(0);
			if (selected != null && selected.length() > 0) {
				// Committing empty text replaces the selection, deleting it as a whole.
				ic.commitText("", 1);
			} else {
				// With no selection, this removes one char before the cursor.
				ic.deleteSurroundingText(1, 0);
			}
		} else if (code == KeyEvent.KEYCODE_ENTER) {
			// Enter runs the editor's action when it has one, and otherwise inserts a newline.
			if (!sendDefaultEditorAction(true)) {
				commitText("\n");
			}
		} else if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT) {
			sendDownUpKeyEvents(code);
		}
		return true;
	}

	private boolean handleHardwareKey(KeyEvent keyEvent) {
		// Only the keys that act on an open composition are used; the rest go to the editor.
		if (keyEvent == null || composition.length() == 0) {
			return false;
		}
		int code = keyEvent.getKeyCode();
		if (code != KeyEvent.KEYCODE_DEL && code != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// While composing, key-ups of these keys are consumed without action, so they never reach
		// the editor; down events act on the composition.
		return keyEvent.getAction() != KeyEvent.ACTION_DOWN || handleSoftKey(keyEvent);
	}

	private void updateComposition() {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			// The composing text is the typed code, with the cursor placed after it.
			ic.setComposingText(composition.getText(1), 1);
		}
		// An empty composition is never sent to the provider.
		if (provider != null && composition.length() > 0) {
			provider.predict(composition, 0, -1);
		}
		((CandidatesViewManager) candidatesViewFactory).update(composition.length() > 0 ? provider : null);
		// The candidate row is shown only while the input view is shown.
		if (isInputViewShown()) {
			setCandidatesViewShown(true);
		}
	}

	private void commitText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			ic.commitText(text, 1);
		}
	}

	/** Commits the open composition as it was typed. */
	private void commitComposition() {
		if (composition.length() > 0) {
			commitText(composition.getText(1));
			// commitText replaces the composing text, so the code does not appear twice.
			endComposition();
			// The text that waited for a candidate is dropped, as when the composition is deleted.
			pendingText = null;
			currentText = null;
		}
	}

	private void endComposition() {
		composition.reset();
		if (provider != null) {
			provider.breakSequence();
		}
		((CandidatesViewManager) candidatesViewFactory).update(null);
	}

	/** A candidate was chosen: commit it, close the composition and commit the text that waited for it. */
	void commitCandidate(DictionaryWord word) {
		// Kept because setProviderForMode below replaces provider after a handwriting pick.
		CandidateProvider chosenFrom = provider;
		if (chosenFrom != null) {
			chosenFrom.learn(word);
		}
		commitText(word.candidate);
		// A space follows a Mongolian candidate whenever the output setting is non-zero.
		if (chosenFrom == mongolianEngine && getSettings().getOutputAddSpace() != 0) {
			commitText(" ");
		}
		endComposition();
		if (chosenFrom == handwritingEngine) {
			// Handwriting borrows the candidate row only; after a pick, the provider of the input
			// mode comes back.
			setProviderForMode();
		}
		// Pending text is committed after the candidate, then current text, in that order.
		if (pendingText != null) {
			commitText(pendingText);
			pendingText = null;
		}
		if (currentText != null) {
			commitText(currentText);
			currentText = null;
		}
	}

	private void setProviderForMode() {
		// Chinese composes with the Chinese engine, the 34-key Mongolian keyboards with the
		// Mongolian one; the other modes commit at once.
		provider = inputMode == 0 ? engine : (inputMode == 4 || inputMode == 5) ? mongolianEngine : null;
		// Mongolian candidates are drawn vertically, as mode 1.
		candidatesViewFactory.setMode(provider == mongolianEngine ? 1 : 0);
		((CandidatesViewManager) candidatesViewFactory).setCandidateProvider(provider);
	}

	/** Shows the handwriting results as the candidates of a new composition. */
	public void setCandidates(ArrayList<String> list, boolean show) {
		// The list is kept even when it is empty or not shown.
		handwritingEngine.words = list;
		if (list == null || list.isEmpty() || !show) {
			return;
		}
		// Any open code is dropped, not committed, before the first result becomes the
		// composition.
		composition.reset();
		provider = handwritingEngine;
		((CandidatesViewManager) candidatesViewFactory).setCandidateProvider(provider);
		composition.append(list.get(0));
		updateComposition();
	}

	public void setCapsLock(boolean lock) {
		capsLock = lock;
	}

	/** Sends the output options (fuzzy letter flags) to the Mongolian engine. */
	public void updateOutputCode(int flags) {
		mongolianEngine.getEngine().setFuzzyEqualFlag(flags);
	}

	/** A voice result: committed on the main thread. */
	@Override
	public void onResult(final String text) {
		if (text == null) {
			return;
		}
		// This is posted to the main looper, so commitText runs on the main thread whatever thread
		// delivered the result.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				commitText(text);
			}
		});
	}
}
