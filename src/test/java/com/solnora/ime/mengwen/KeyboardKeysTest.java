package com.solnora.ime.mengwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.preference.PreferenceManager;

import com.renrilia.UyghurKeyboardView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The English, number and symbol keyboards and the delete, enter and space keys. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardKeysTest extends ImeHost {
	/** English after the Mongolian 34-key page: shift gives capitals (not the other Mongolian page). */
	@Test
	public void englishShiftGivesCapitalsAndKeyboardsButtonReturns() {
		ime.handleKeyEvent(new KeyCodeMap(-268435403));
		layout();
		// Kept so that the keyboards button can be shown to return this same Keyboard object.
		Keyboard mongolian = keyboardView().getKeyboard();
		click(R.id.english);
		tapKey('h');
		// Shift applies only to the next letter: "h" stays small and "i" becomes "I".
		tapKey(-1);
		tapKey('i');
		tapKey(32);
		assertEquals("hI ", text());
		click(R.id.keyboards);
		assertSame(mongolian, keyboardView().getKeyboard());
	}

	/** The letter after ". " is a capital while auto_caps is on, and not when it is off. */
	@Test
	public void autoCapsCapitalisesAtSentenceStart() {
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		// Input is started again so the service reads the new input type.
		startInput();
		click(R.id.english);
		tapKey('a');
		tapKey('.');
		tapKey(32);
		tapKey('b');
		tapKey('c');
		assertEquals("a. Bc", text());
		PreferenceManager.getDefaultSharedPreferences(ime).edit().putBoolean("auto_caps", false).commit();
		// Input is started again so the changed auto_caps value is read.
		startInput();
		tapKey('.');
		tapKey(32);
		tapKey('d');
		assertEquals("a. Bc. d", text());
	}

	/** Setting 1: the 12-key page; after a Mongolian page its digits are Mongolian until -114. */
	@Test
	public void numberPageAfterMongolianGivesMongolianDigits() {
		ime.getSettings().setKeyNumber(1);
		ime.handleKeyEvent(new KeyCodeMap(-268435404));
		layout();
		click(R.id.number);
		// Setting 1 with this keyboard gives mode 9.
		assertEquals(9, UyghurKeyboardView.keyboardMode);
		tapKey('1');
		tapKey(-114);
		tapKey('2');
		tapKey(32);
		tapKey(-101);
		tapKey('3');
		tapKey(-100);
		assertEquals("\u18112 \n", text());
	}

	/** Setting 0: the symbols page; after a Chinese page its digits are ASCII until -114. */
	@Test
	public void numberPageAfterChineseGivesAsciiDigits() {
		ime.getSettings().setKeyNumber(0);
		ime.handleKeyEvent(new KeyCodeMap(-268435399));
		layout();
		click(R.id.number);
		// Setting 0 gives mode 8, and here the order is reversed: ASCII "1" first, then the
		// Mongolian digit after -114.
		assertEquals(8, UyghurKeyboardView.keyboardMode);
		tapKey('1');
		tapKey('@');
		tapKey(-114);
		tapKey('2');
		assertEquals("1@\u1812", text());
	}

	/** Delete deletes on touch, repeats while held and stops on release. */
	@Test
	public void heldDeleteRepeatsUntilReleased() {
		click(R.id.english);
		for (char c : "abcdefgh".toCharArray()) {
			tapKey(c);
		}
		UyghurKeyboardView view = keyboardView();
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			if (key.codes[0] == -100) {
				float x = key.x + key.width / 2, y = key.y + key.height / 2;
				long t = SystemClock.uptimeMillis();
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				ShadowLooper.idleMainLooper();
				// The down alone deletes one character.
				assertEquals("abcdefg", text());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				// Held for 500 ms, three more characters are deleted.
				assertEquals("abcd", text());
				t = SystemClock.uptimeMillis();
				view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			}
		}
		// No more were deleted in the 500 ms after the release.
		assertEquals("abcd", text());
	}
}
