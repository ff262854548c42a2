/*
 * Types on the Mongolian keyboards and checks both the text committed to the EditText and the
 * candidates shown. KeyCodeMap events sent through handleKeyEvent choose a keyboard. After that,
 * taps go to the keyboard view, and the static UyghurKeyboardView.keyboardMode tells which layout
 * is showing. The candidate tests first call start34Key so that the candidates view exists; its
 * first child holds one text view per candidate, and candidate(i) reads them by index.
 */
package com.solnora.ime.mengwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrilia.ImeViewController;
import com.renrilia.InputLanguage;
import com.renrilia.UyghurKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MongolianTypingTest extends ImeHost {
	private ViewGroup candidates;

	private void type(String code) {
		for (char c : code.toCharArray()) {
			tapKey(c);
		}
	}

	/** The host creates the candidates view, then the 34-key keyboard is chosen. */
	private void start34Key() {
		// The candidates view has to exist before typing, as it does under the host. Its first
		// child is the container of the candidate words, kept in the field for candidate(i).
		candidates = (ViewGroup) ((ViewGroup) ime.onCreateCandidatesView()).getChildAt(0);
		ime.handleKeyEvent(new KeyCodeMap(-268435403));
		layout();
	}

	private String candidate(int i) {
		return ((TextView) candidates.getChildAt(i)).getText().toString();
	}

	@Test
	public void keyOf27KeyKeyboardCommitsItsLetter() {
		ime.handleKeyEvent(new KeyCodeMap(-268435404));
		layout();
		assertEquals(0, UyghurKeyboardView.keyboardMode);
		tapKey('e');
		tapKey('.');
		tapKey('?');
		assertEquals("\u1821\u1802 \u1803 ", text());
	}

	@Test
	public void candidateOf34KeyKeyboardIsCommitted() {
		start34Key();
		assertEquals(1, UyghurKeyboardView.keyboardMode);
		type("mongoll");
		// Delete removes the last typed letter, so the code reads mongol when the first candidate
		// is checked.
		tapKey(-100);
		assertEquals("mongol", text());
		assertEquals("\u182e\u1823\u1829\u182d\u1823\u182f", candidate(0));
		assertTrue(((VerticalCursorTextView) candidates.getChildAt(0)).vertical);
		// Clicking the candidate replaces the composed code with the word plus a trailing space,
		// and it empties the candidate list.
		candidates.getChildAt(0).performClick();
		assertEquals("\u182e\u1823\u1829\u182d\u1823\u182f ", text());
		assertEquals(0, candidates.getChildCount());
	}

	@Test
	public void shiftAndCycleKeysSwitchKeyboards() {
		start34Key();
		tapKey(-1);
		assertEquals(2, UyghurKeyboardView.keyboardMode);
		tapKey(-1);
		assertEquals(1, UyghurKeyboardView.keyboardMode);
		tapKey(-115);
		assertEquals(2, UyghurKeyboardView.keyboardMode);
		// The fourth keyboard of the cycle is mode 7 showing the 45-key layout; the next wraps to the first.
		tapKey(-115);
		assertEquals(3, UyghurKeyboardView.keyboardMode);
		tapKey(-115);
		assertEquals(0, UyghurKeyboardView.keyboardMode);
		// -114 switches to the Chinese input mode. The second -114 comes back to the mode held in
		// ImeViewController.uyghurKeyboardIndex, which is checked rather than the keyboard last
		// cycled to.
		tapKey(-114);
		assertEquals(InputLanguage.CHINESE, keyboardView().getInputMode());
		tapKey(-114);
		assertEquals(ImeViewController.uyghurKeyboardIndex, UyghurKeyboardView.keyboardMode);

		// On this keyboard one q commits a letter, shift moves to mode 4, and the next q commits a
		// different letter.
		ime.handleKeyEvent(new KeyCodeMap(-268435401));
		layout();
		tapKey('q');
		tapKey(-1);
		assertEquals(4, UyghurKeyboardView.keyboardMode);
		tapKey('q');
		assertEquals("\u0444\u0424", text());
	}

	@Test
	public void fuzzyFlagFindsWordTypedWithOtherLetter() {
		start34Key();
		// This event opens an alert dialog. Its item 2 sets the flag that lets bolgu find a word
		// stored under another code. Clicking item 2 again after the two deletes clears the flag,
		// so outputFlags returns to 0.
		ime.handleKeyEvent(new KeyCodeMap(-268435369));
		ShadowAlertDialog dialog = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		dialog.clickOnItem(2);
		type("bolgu");
		assertEquals("\u182a\u1823\u182f\u182c\u1824", candidate(0));
		View word = candidates.getChildAt(0);
		// The word is measured and laid out by hand so that draw has a size. The Canvas subclass
		// records every drawText string, and the record must include bolhu, which differs from the
		// typed bolgu in one letter.
		word.measure(0, 0);
		word.layout(0, 0, word.getMeasuredWidth(), word.getMeasuredHeight());
		final StringBuilder drawn = new StringBuilder();
		word.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.append(text).append(';');
			}
		});
		assertTrue(drawn.toString(), drawn.toString().contains("bolhu;"));
		tapKey(-100);
		tapKey(-100);
		dialog.clickOnItem(2);
		type("gu");
		assertEquals(0, ImeViewController.outputFlags);
		// With the flag cleared, bolgu gives a single candidate, and that word differs from the
		// flagged match in its fourth character.
		assertEquals("\u182a\u1823\u182f\u182d\u1824", candidate(0));
		assertEquals(1, candidates.getChildCount());
	}
}
