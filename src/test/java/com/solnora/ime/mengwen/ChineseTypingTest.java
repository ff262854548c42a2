/*
 * Robolectric tests with native graphics on a fixed 1280x800 mdpi screen that type into the IME on
 * its Chinese keyboards. chinese() fetches the candidate strip, sends the given event and lays out
 * the view, so it must run first: candidate() and the clicks read the candidates field it sets.
 * Assertions cover composing text, candidate order, and, for the syllable keyboard, pixel colours
 * of drawn keys.
 */
package com.solnora.ime.mengwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnora.ime.mengwen.ZH.CloudImeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Chinese pinyin, pinyin-syllable and T9 typing with candidates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-mdpi")
public class ChineseTypingTest extends ImeHost {
	private LinearLayout candidates;

	private void chinese(int event) {
		// The candidates view is a HorizontalScrollView whose first child holds one TextView for
		// each candidate.
		candidates = (LinearLayout) ((HorizontalScrollView) ime.onCreateCandidatesView()).getChildAt(0);
		ime.handleKeyEvent(new KeyCodeMap(event));
		layout();
	}

	private void type(String keys) {
		for (char c : keys.toCharArray()) {
			tapKey(c);
		}
	}

	private String candidate(int i) {
		return ((TextView) candidates.getChildAt(i)).getText().toString();
	}

	@Test
	public void pinyinReadingCommitsChosenCandidate() {
		// Clearing the static instance makes the assertion on kbEngine check a freshly created
		// engine.
		CloudImeEngine.instance = null;
		chinese(-268435399);
		type("nihao");
		assertEquals("nihao", text());
		assertNotNull(CloudImeEngine.instance.kbEngine);
		assertEquals("你好", candidate(0));
		candidates.getChildAt(0).performClick();
		assertEquals("你好", text());
	}

	@Test
	public void missingAccountShowsToastAndNoKbEngine() {
		// System assets lack the app's account data, so init shows the expected toast and leaves
		// kbEngine null.
		CloudImeEngine engine = new CloudImeEngine();
		engine.init(new ContextWrapper(ime) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		});
		assertEquals("加载灵云账号失败！", ShadowToast.getTextOfLatestToast());
		assertNull(engine.kbEngine);
	}

	@Test
	public void deleteEnterAndUserWordsActOnComposition() {
		chinese(-268435399);
		// The added word has the same reading as the typed text, so it competes with the
		// dictionary word.
		KeyCodeMap add = new KeyCodeMap(KeyCodeMap.USER_DICTIONARY_ADD, new DictionaryWord("拟好", "nihao"));
		ime.handleKeyEvent(add);
		type("nihaoo");
		// The extra "o" is removed, leaving "nihao"; the user word then ranks first because
		// ZhCnEngine adds user rows before ZhDictionary words.
		tapKey(-100);
		assertEquals("nihao", text());
		assertEquals("拟好", candidate(0));
		assertEquals("你好", candidate(1));
		tapKey(-101);
		assertEquals("nihao", text());
		assertEquals(0, candidates.getChildCount());
		// The committed reading stays editable letter by letter: "nihao" becomes "niha", and after
		// typing "z", two more presses give "nih".
		tapKey(-100);
		assertEquals("niha", text());
		type("z");
		tapKey(-100);
		tapKey(-100);
		assertEquals("nih", text());
	}

	@Test
	public void punctuationWaitsForOpenComposition() {
		chinese(-268435399);
		// While the composition is open, the comma is held back and is written after the chosen
		// candidate; the later "." has no composition to wait for.
		type("ni,");
		assertEquals("ni", text());
		candidates.getChildAt(0).performClick();
		assertEquals("你，", text());
		type(".");
		assertEquals("你，。", text());
		// Enter commits the reading; the waiting comma must not follow a later word.
		type("ni,");
		tapKey(-101);
		type("hao");
		candidates.getChildAt(0).performClick();
		assertEquals("你，。ni好", text());
	}

	@Test
	public void syllableKeysAndPhraseColour() {
		chinese(-268435398);
		type("6");
		assertEquals("en", text());
		// "enai" (key '0') is a phrase of the dictionary, "enao" (key '1') is not.
		assertTrue(phrasePixels('0') > 0);
		assertEquals(0, phrasePixels('1'));
		type("jHn@6H");
		assertEquals("enjiongnueenong", text());
	}

	@Test
	public void t9KeysGiveInitialsWordsAndPunctuation() {
		chinese(-268435397);
		type("64");
		// Two keys give the initials "nh", which already match the same word as the full reading
		// "nihao".
		assertEquals("nh", text());
		assertEquals("你好", candidate(0));
		candidates.getChildAt(0).performClick();
		// With a composition open, "*" ends in an apostrophe; after the commit that follows, it
		// inserts a punctuation mark instead.
		type("21*");
		assertEquals("你好b'", text());
		tapKey(-101);
		type("*");
		assertEquals("你好b'？", text());
	}

	/** Pixels of the key drawn in the phrase colour (0xFFFF00D4). */
	private int phrasePixels(char code) {
		View view = keyboardView();
		// The view must already be laid out, since a bitmap cannot be created with zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int count = 0;
		for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				for (int x = key.x; x < key.x + key.width; x++) {
					for (int y = key.y; y < key.y + key.height; y++) {
						int p = bitmap.getPixel(x, y);
						// The phrase colour 0xFFFF00D4 has red 255, green 0 and blue 212, so it
						// passes these thresholds, and the margins also count antialiased edge
						// pixels.
						if (Color.red(p) > 200 && Color.green(p) < 100 && Color.blue(p) > 150) {
							count++;
						}
					}
				}
			}
		}
		return count;
	}
}
