/*
 * Robolectric tests for the handwriting panel and its settings. Strokes are sent as dispatched
 * touch events, and the main looper clock is advanced to reach the pen-time recognition delay.
 * open() sets the candidate, panel and board fields that stroke, press and candidate rely on. The
 * settings test sets candidates itself, and the last test binds a panel directly.
 */
package com.solnora.ime.mengwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrilia.hwr.HwrHandwriteView;
import com.renrilia.hwr.HwrManager;
import com.renrilia.hwr.HwrRecognizer;
import com.renrilia.prefs.PrefStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The handwriting panel, from the toolbar button, and its settings view. */
@RunWith(RobolectricTestRunner.class)
public class HandwritingTest extends ImeHost {
	private ViewGroup candidates;
	private View panel;
	private HwrHandwriteView board;

	private void open() {
		candidates = (ViewGroup) ((ViewGroup) ime.onCreateCandidatesView()).getChildAt(0);
		click(R.id.hand_write);
		panel = inputView.findViewById(R.id.panel_handwriting);
		board = (HwrHandwriteView) panel.findViewById(R.id.hwr_strokeview);
	}

	/**
	 * Returns whether the view took the event, which the missing-account test uses to see that the
	 * board ignores touches.
	 */
	private boolean touch(View v, int action, int x, int y) {
		return v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/**
	 * Each stroke is a down, one move at the midpoint, and an up.
	 */
	private void stroke(int x0, int y0, int x1, int y1) {
		touch(board, MotionEvent.ACTION_DOWN, x0, y0);
		touch(board, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(board, MotionEvent.ACTION_UP, x1, y1);
	}

	/**
	 * Advances the paused main looper by ms and runs any delayed work due in that time.
	 */
	private void idle(int ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * Returns null when fewer candidates are shown, so a test can assert that recognition has not
	 * happened yet.
	 */
	private String candidate(int i) {
		return candidates.getChildCount() > i ? ((TextView) candidates.getChildAt(i)).getText().toString() : null;
	}

	private void press(int id) {
		panel.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void drawnCharacterIsRecognisedAfterPenTimeAndCommitted() {
		open();
		stroke(20, 100, 200, 100);
		stroke(110, 20, 110, 200);
		// Nothing is recognised 400 ms after the last stroke, and the result is there by 550 ms,
		// so the default pen time falls between them.
		idle(400);
		assertNull(candidate(0));
		idle(150);
		assertEquals("十", candidate(0));
		assertNull(board.getStroke());
		candidates.getChildAt(0).performClick();
		assertEquals("十", text());
		// A result list that repeats a word shows it once.
		ime.setCandidates(new ArrayList<String>(Arrays.asList("十", "十", "干")), true);
		assertEquals("干", candidate(1));
	}

	@Test
	public void panelButtonsEditTextSwitchSplitModeAndGoBack() {
		open();
		stroke(20, 100, 200, 100);
		idle(550);
		// The comma waits for the open composition and follows the chosen candidate.
		press(R.id.hwr_button_sym2);
		assertEquals("一", text());
		candidates.getChildAt(0).performClick();
		press(R.id.hwr_button_space);
		press(R.id.hwr_button_sym3);
		press(R.id.hwr_button_return);
		assertEquals("一， 。\n", text());
		press(R.id.hwr_buttonright_del);
		assertEquals("一， 。", text());
		// Held: repeats after 400 ms, then every 100 ms; the release clicks once more.
		View del = panel.findViewById(R.id.hwr_buttonright_del);
		// Holding for 550 ms repeats at 400 and 500 ms, and the release adds one more click: three
		// deletions take "一， 。" down to "一".
		touch(del, MotionEvent.ACTION_DOWN, 5, 5);
		idle(550);
		touch(del, MotionEvent.ACTION_UP, 5, 5);
		ShadowLooper.idleMainLooper();
		assertEquals("一", text());

		Button mode = (Button) panel.findViewById(R.id.hwr_buttonright_overlap);
		// The highlighted character of the mode button moves from index 1 to 0 and back. The
		// stored config alternates between the line split string and empty.
		assertEquals(1, greenChar(mode));
		press(R.id.hwr_buttonright_overlap);
		assertEquals("recogRange=gbk+alnum,splitMode=line", PrefStore.getString(ime, "hwr_recog_config"));
		assertEquals(0, greenChar(mode));
		press(R.id.hwr_buttonright_overlap);
		assertEquals("", PrefStore.getString(ime, "hwr_recog_config"));
		assertEquals(1, greenChar(mode));
		// The reloaded engine still recognises.
		stroke(110, 20, 110, 200);
		idle(550);
		assertEquals("丨", candidate(0));

		press(R.id.hwr_button_switch);
		layout();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, keyboardView().getVisibility());
	}

	/**
	 * Gives the start of the first span that is not black, or -1 when the text has none.
	 */
	private static int greenChar(Button b) {
		Spanned s = (Spanned) b.getText();
		for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
			if (span.getForegroundColor() != Color.BLACK) {
				return s.getSpanStart(span);
			}
		}
		return -1;
	}

	@Test
	public void settingsStorePenTimeAndWidthForTheBoard() {
		candidates = (ViewGroup) ((ViewGroup) ime.onCreateCandidatesView()).getChildAt(0);
		ime.handleKeyEvent(new KeyCodeMap(-268435365));
		layout();
		View settings = inputView.findViewById(R.id.arabic_hwr_view), root = HwrManager.panelView;
		assertEquals(View.VISIBLE, settings.getVisibility());
		// The second tab shows page 2 and hides page 0.
		root.findViewById(R.id.hwr_setting_tab2).performClick();
		assertEquals(View.VISIBLE, root.findViewById(R.id.hwr_setting_page2).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.hwr_setting_page0).getVisibility());

		board = (HwrHandwriteView) inputView.findViewById(R.id.hwr_strokeview);
		SeekBar penTime = (SeekBar) root.findViewById(R.id.hwr_setting_pentime);
		// The slider maps to pen time and a stored value: progress 0 gives 150 ms and stores 1,
		// and progress 4 gives 300 ms and stores 4.
		penTime.setProgress(0);
		assertEquals(150, board.penTimeMs);
		assertEquals(1, PrefStore.getInt(ime, "hwr_param_8", -1));
		penTime.setProgress(4);
		assertEquals(300, board.penTimeMs);
		assertEquals(4, PrefStore.getInt(ime, "hwr_param_8", -1));

		root.findViewById(R.id.hwr_setting_row6).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 2 of the row-6 dialog sets the stroke width to 12 and stores 2.
		dialog.getListView().performItemClick(null, 2, 2);
		assertEquals(12, board.strokeWidth);
		assertEquals(2, PrefStore.getInt(ime, "hwr_param_6", -1));

		// Another key closes the settings; the board now recognises after 300 ms.
		open();
		assertEquals(View.GONE, settings.getVisibility());
		stroke(20, 100, 200, 100);
		idle(350);
		assertEquals("一", candidate(0));
	}

	@Test
	public void missingAccountShowsToastAndBindsNothing() {
		panel = inputView.findViewById(R.id.panel_handwriting);
		ContextWrapper noAccount = new ContextWrapper(ime) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		// Init with the system assets fails to find the account: it shows the toast, sets no click
		// listener on delete, and leaves the board ignoring touches.
		HwrRecognizer.getInstance().init(noAccount, (ViewGroup) panel);
		assertEquals("加载灵云账号失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(panel.findViewById(R.id.hwr_buttonright_del).hasOnClickListeners());
		assertFalse(touch(panel.findViewById(R.id.hwr_strokeview), MotionEvent.ACTION_DOWN, 10, 10));
	}
}
