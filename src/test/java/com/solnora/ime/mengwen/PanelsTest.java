/*
 * Taps the toolbar and its panels on the input view and checks what appears. pixel samples a
 * toolbar icon's bitmap to tell whether the icon is drawn focused. shown checks a view's
 * visibility, and tapItem clicks the text of a grid cell and then lays the view out again. Opening
 * a panel sets the keyboard view to GONE, and the keyboards button brings the keyboard back with
 * the keyboard last chosen. The hide button is checked by swapping the service's privileged
 * operations for one that counts hide calls.
 */
package com.solnora.ime.mengwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ImeTracker;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.internal.infra.AndroidFuture;
import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;
import com.renrilia.UyghurKeyboardView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The toolbar and the settings, keyboards, symbols and smiley panels, tapped as a user does. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest extends ImeHost {
	private int pixel(int id) {
		// The icon's drawable must be a BitmapDrawable. The pixel is sampled at half the width and
		// a quarter of the height, so an 80 by 80 bitmap is read at (40, 20).
		Bitmap b = ((BitmapDrawable) ((ImageView) inputView.findViewById(id)).getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 4); // the shape above the word
	}

	private boolean shown(int id) {
		return inputView.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * getChildAt counts only the cells the GridView has made, so the index is the on-screen cell.
	 * The click goes to the cell's text view, not to the cell itself.
	 */
	private void tapItem(int grid, int i) {
		((GridView) inputView.findViewById(grid)).getChildAt(i).findViewById(R.id.text).performClick();
		layout();
	}

	@Test
	public void toolbarTapFocusesIconOpensPanelAndHides() {
		int plain = pixel(R.id.settings);
		click(R.id.settings);
		assertNotEquals(plain, pixel(R.id.settings));
		assertTrue(shown(R.id.panel_settings));
		assertEquals(View.GONE, keyboardView().getVisibility());
		click(R.id.keyboards);
		assertTrue(shown(R.id.keyboard_view) && !shown(R.id.panel_settings));
		startIme(); // an input view made by a new service
		// On the new service, opening settings and then the handwriting panel brings the settings
		// icon back to its first pixel, so the focused look follows the panel tapped.
		click(R.id.settings);
		assertEquals(View.GONE, keyboardView().getVisibility());
		click(R.id.hand_write);
		assertEquals(plain, pixel(R.id.settings));
		assertTrue(shown(R.id.panel_handwriting));
		final int[] hides = {0};
		// mPrivOps is a private field of InputMethodService. Setting its target to this object
		// counts hideMySoftInput calls, and completing the future gives each call a result.
		ReflectionHelpers.<InputMethodPrivilegedOperations>getField(ime, "mPrivOps").set(
				new IInputMethodPrivilegedOperations.Default() {
			@Override
			public void hideMySoftInput(ImeTracker.Token t, int flags, int reason, AndroidFuture f) {
				hides[0]++;
				f.complete(null);
			}
		});
		click(R.id.hide_keyboard);
		assertEquals(1, hides[0]);
	}

	@Test
	public void settingsItemsOpenDialogControlPanelAndPanels() {
		click(R.id.settings);
		// Settings cells are addressed by index: 0 opens a dialog, 4 starts the control panel
		// activity, 5 shows the handwriting view and 7 opens the keyboards panel.
		tapItem(R.id.panel_settings_grid, 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		click(R.id.settings);
		tapItem(R.id.panel_settings_grid, 4);
		// The shadow application records the started intent without launching the activity, so its
		// component class is read back here.
		assertEquals(OpenWnnControlPanelZHCN.class.getName(), Shadows.shadowOf(
				(Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		tapItem(R.id.panel_settings_grid, 5);
		assertTrue(shown(R.id.arabic_hwr_view));
		click(R.id.settings);
		tapItem(R.id.panel_settings_grid, 7);
		assertTrue(shown(R.id.panel_keyboards));
	}

	@Test
	public void keyboardsPanelSwitchesAndToolbarReturnsToIt() {
		// Each of the eight cells of the keyboards panel is picked in turn. The grid index equals
		// the keyboardMode it sets, and a round trip through the symbols panel must keep that
		// mode.
		for (int i = 0; i < 8; i++) {
			click(R.id.settings);
			tapItem(R.id.panel_settings_grid, 7);
			tapItem(R.id.panel_keyboards_grid, i);
			assertEquals(i, UyghurKeyboardView.keyboardMode);
			click(R.id.symbols);
			click(R.id.keyboards);
			assertEquals(i, UyghurKeyboardView.keyboardMode);
			assertTrue(shown(R.id.keyboard_view));
		}
	}

	@Test
	public void symbolCommitsAndFullWidthSurvivesNewInputView() {
		click(R.id.symbols);
		tapItem(R.id.symbol_grid, 0);
		assertEquals(",", text());
		// committed, not added to the Chinese composition
		assertEquals(-1, BaseInputConnection.getComposingSpanStart(editText.getText()));
		// After the full-width button, the same cell 0 commits its full-width form next to the
		// first comma.
		click(R.id.sym_btn_full);
		tapItem(R.id.symbol_grid, 0);
		assertEquals(",\uff0c", text());
		// startIme also makes a new EditText, so the text starts empty. Under a Mongolian
		// keyboard, cell 0 commits a third form of the comma.
		startIme();
		ime.handleKeyEvent(new KeyCodeMap(-268435404));
		click(R.id.symbols);
		tapItem(R.id.symbol_grid, 0);
		assertEquals("\u1802", text());
		// Six letters follow the one committed character, seven in all, so four deletions leave
		// the first three characters.
		editText.append("abcdef");
		View delete = inputView.findViewById(R.id.sym_btn_delete);
		long t = SystemClock.uptimeMillis();
		delete.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		ShadowLooper.idleMainLooper(650, TimeUnit.MILLISECONDS);
		delete.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// repeats at 400, 500 and 600 ms, then the click of the release
		assertEquals("\u1802ab", text());
	}

	@Test
	public void smileyPagesToggleAndTapCommitsFace() {
		click(R.id.smiley);
		tapItem(R.id.face_grid_first, 0);
		click(R.id.face_btn_toggle);
		assertTrue(shown(R.id.face_grid_second) && !shown(R.id.face_grid_first));
		tapItem(R.id.face_grid_second, 0);
		// The first page's cell 0 commits a two-unit surrogate pair, and the second page's cell 0
		// commits a three-character text face after it.
		assertEquals("\ud83d\ude00:-)", text());
		click(R.id.face_btn_toggle);
		assertTrue(shown(R.id.face_grid_first) && !shown(R.id.face_grid_second));
	}
}
