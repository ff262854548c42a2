package com.solnora.ime.mengwen;

import android.view.KeyEvent;
import android.view.View;

/**
 * An event sent to the input method service: a code and its payload.
 */
public class KeyCodeMap {
	/** Adds {@link #word} to the user dictionary. */
	public static final int USER_DICTIONARY_ADD = -268435384;
	/** Removes {@link #word} from the user dictionary. */
	public static final int USER_DICTIONARY_DELETE = -268435383;
	/** Fills {@link #words} with the words of the user dictionary. */
	public static final int USER_DICTIONARY_LIST = -268435382;

	/** The toolbar codes, indexed by ToolbarItem. */
	public static int[] ZKBDKeyCodeMap = { -268435420, -268435419, -268435418, -268435417, -268435416,
			-268435415, -268435408, -268435407, -268435293, -268435405 };

	/**
	 * Only the fields set by the chosen constructor are filled; the rest stay null or 0.
	 */
	public int keyCode;
	public int value;
	public char[] chars;
	public KeyEvent keyEvent;
	public View view;
	public DictionaryWord word;
	/**
	 * No constructor fills this; the receiver of USER_DICTIONARY_LIST does.
	 */
	public java.util.List<DictionaryWord> words;

	public KeyCodeMap(int keyCode) {
		this.keyCode = keyCode;
	}

	public KeyCodeMap(int keyCode, int value) {
		this.keyCode = keyCode;
		this.value = value;
	}

	public KeyCodeMap(int keyCode, char c) {
		this(keyCode, new char[] { c });
	}

	public KeyCodeMap(int keyCode, char[] chars) {
		this.keyCode = keyCode;
		this.chars = chars;
	}

	public KeyCodeMap(int keyCode, KeyEvent keyEvent) {
		this.keyCode = keyCode;
		this.keyEvent = keyEvent;
	}

	public KeyCodeMap(int keyCode, View view) {
		this.keyCode = keyCode;
		this.view = view;
	}

	public KeyCodeMap(int keyCode, DictionaryWord word) {
		this.keyCode = keyCode;
		this.word = word;
	}

	/**
	 * keyCode stays 0 here, and OpenWnnZHCN handles code 0 as a hardware key event.
	 */
	public KeyCodeMap(KeyEvent keyEvent) {
		this.keyEvent = keyEvent;
	}
}
