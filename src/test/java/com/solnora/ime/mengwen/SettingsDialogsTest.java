/*
 * Checks that each settings dialog opened from the settings panel applies its choice at once,
 * stores it, and shows it checked again after the service is destroyed and recreated. open taps a
 * settings cell and checks that the dialog is showing and holds the input view's window token.
 * pick clicks a list row as a user does. newService destroys the service and runs the base setup,
 * which builds a new service, a new EditText and a new input view.
 */
package com.solnora.ime.mengwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrilia.ImeViewController;
import com.renrilia.UyghurKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings dialogs of the settings panel: each choice is applied, stored and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsTest extends ImeHost {
	/** A fresh uyghur.db takes its first row from these, which earlier tests of the JVM may have changed. */
	@Before
	@Override
	public void startIme() {
		// These are the values the dialogs first show checked: row 1 for item 0, row 0 for item 1
		// and row 1 for item 3.
		ImeViewController.uyghurKeyboardIndex = 1;
		ImeViewController.chineseKeyboardIndex = 0;
		ImeViewController.numberKeyboardIndex = 1;
		ImeViewController.outputFlags = 0;
		ImeViewController.outputSwitch = 1;
		super.startIme();
	}

	/** Opens the settings panel and taps its item. */
	private AlertDialog open(int item) {
		click(R.id.settings);
		GridView grid = (GridView) inputView.findViewById(R.id.panel_settings_grid);
		grid.getChildAt(item).findViewById(R.id.text).performClick();
		layout();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// A dialog shown from an input method has no activity window of its own, so it must carry
		// the input view's window token to be attached.
		assertEquals(inputView.getWindowToken(), dialog.getWindow().getAttributes().token);
		return dialog;
	}

	private void pick(AlertDialog dialog, int i) {
		ListView list = dialog.getListView();
		// performItemClick needs a row view, so getView builds one from the adapter with no
		// recycled view. The row index is passed as both the position and the id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		layout();
	}

	private void newService() {
		// The old service is destroyed before the base setup builds a new one, so every choice
		// read back afterwards has to come from storage.
		ime.onDestroy();
		super.startIme();
	}

	@Test
	public void keyboardChoicesSwitchAndAreShownInANewService() {
		AlertDialog dialog = open(0);
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		// Row 2 of the first dialog closes it and shows mode 3. Row 2 of the second dialog shows
		// mode 7.
		pick(dialog, 2);
		assertFalse(dialog.isShowing());
		assertEquals(3, UyghurKeyboardView.keyboardMode);
		dialog = open(1);
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		pick(dialog, 2);
		assertEquals(7, UyghurKeyboardView.keyboardMode);

		newService();
		// For the Mongolian keyboard the getter returns the mode, 3, while the dialog checks row
		// 2. For the Chinese keyboard the getter returns the row itself, 2.
		assertEquals(3, ime.getSettings().getDefUyghurIM());
		assertEquals(2, ime.getSettings().getDefChineseIM());
		dialog = open(0);
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		dialog.dismiss();
		assertEquals(2, open(1).getListView().getCheckedItemPosition());
	}

	@Test
	public void numberChoiceOpensThatPageFromTheToolbar() {
		AlertDialog dialog = open(3);
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		pick(dialog, 0);
		// Row 0 opens mode 8 at once, and the toolbar's number button opens the same page from a
		// Mongolian keyboard. Row 1, chosen later, gives mode 9, which has fewer keys.
		assertEquals(8, UyghurKeyboardView.keyboardMode);
		ime.handleKeyEvent(new KeyCodeMap(-268435404));
		click(R.id.number);
		assertEquals(8, UyghurKeyboardView.keyboardMode);
		int fullKeys = keyboardView().getKeyboard().getKeys().size();

		newService();
		pick(open(3), 1);
		assertEquals(1, ime.getSettings().getKeyNumber());
		ime.handleKeyEvent(new KeyCodeMap(-268435404));
		click(R.id.number);
		assertEquals(9, UyghurKeyboardView.keyboardMode);
		assertTrue(keyboardView().getKeyboard().getKeys().size() < fullKeys);
		assertEquals(1, open(3).getListView().getCheckedItemPosition());
	}

	/**
	 * The candidate container from the last candidatesOfBolgu call, kept so that a test can click
	 * a candidate.
	 */
	private ViewGroup list;

	/** Types bolgu on the 34-key keyboard and returns the candidates shown. */
	private String candidatesOfBolgu() {
		// A new candidates view is made on each call, so words from an earlier call are never read
		// again.
		ViewGroup view = (ViewGroup) ime.onCreateCandidatesView();
		ime.handleKeyEvent(new KeyCodeMap(-268435403));
		layout();
		for (char c : "bolgu".toCharArray()) {
			tapKey(c);
		}
		list = (ViewGroup) view.getChildAt(0);
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			words.append(((TextView) list.getChildAt(i)).getText()).append(' ');
		}
		return words.toString();
	}

	@Test
	public void outputOptionsReachTheEngineAndAreShownInANewService() {
		assertFalse(candidatesOfBolgu().contains("\u182a\u1823\u182f\u182c\u1824"));
		AlertDialog dialog = open(2);
		assertFalse(dialog.getListView().isItemChecked(2));
		assertTrue(dialog.getListView().isItemChecked(4));
		// The list allows several checks and stays open after each pick. Rows 0 and 2 end up
		// checked and row 4 unchecked, which the settings report as output code 5 with no added
		// space.
		pick(dialog, 2);
		pick(dialog, 0);
		pick(dialog, 4);
		assertEquals(5, ime.getSettings().getOutputCode());
		assertEquals(0, ime.getSettings().getOutputAddSpace());
		dialog.dismiss();
		assertTrue(candidatesOfBolgu().contains("\u182a\u1823\u182f\u182c\u1824"));

		newService();
		assertTrue(candidatesOfBolgu().contains("\u182a\u1823\u182f\u182c\u1824"));
		list.getChildAt(0).performClick();
		// The word is committed with no trailing space because row 4 was unchecked.
		assertEquals("\u182a\u1823\u182f\u182c\u1824", text());
		dialog = open(2);
		assertTrue(dialog.getListView().isItemChecked(0));
		assertFalse(dialog.getListView().isItemChecked(1));
		assertTrue(dialog.getListView().isItemChecked(2));
		assertFalse(dialog.getListView().isItemChecked(4));
		// Unchecking row 2 alone takes the word out of bolgu's candidates again.
		pick(dialog, 2);
		dialog.dismiss();
		assertFalse(candidatesOfBolgu().contains("\u182a\u1823\u182f\u182c\u1824"));
	}
}
