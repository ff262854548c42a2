/*
 * Robolectric tests for the launcher window, the Chinese control panel and the user dictionary
 * list and edit activities, ending with typing through the IME that ImeHost provides. Activities
 * are chained: an action records a started intent, started() takes it, and the test builds the
 * next activity from that intent. The helpers edit, rows and shownRows all use the shared list
 * controller, so a test must build it before calling them. The Picker shadow, registered for the
 * whole class, counts picker calls instead of showing system UI.
 */
package com.solnora.ime.mengwen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.renrilia.UyghurKeyboardView;
import com.renrilia.UyghurMainWindow;
import com.solnora.ime.mengwen.ZH.CN.UserDictionaryToolsEditZHCN;
import com.solnora.ime.mengwen.ZH.CN.UserDictionaryToolsListZHCN;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The launcher, the control panel and the user dictionary tools. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivitiesTest.Picker.class)
public class ActivitiesTest extends ImeHost {
	/**
	 * Replaces showInputMethodPicker so that a click on the select button only increments shown.
	 */
	@Implements(InputMethodManager.class)
	public static class Picker extends ShadowInputMethodManager {
		/**
		 * Static so the test can read it without a shadow instance; nothing resets it between
		 * tests, which is why the test zeroes it before clicking.
		 */
		static int shown;

		@Implementation
		protected void showInputMethodPicker() {
			shown++;
		}
	}

	/**
	 * Each call takes the next intent the application recorded as started, so every launch has to
	 * be read exactly once and in order.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void launcherButtonsOpenSettingsAndPicker() {
		Activity window = Robolectric.buildActivity(UyghurMainWindow.class).setup().get();
		window.findViewById(R.id.uyghur_activate_btn_id).performClick();
		assertEquals("android.settings.INPUT_METHOD_SETTINGS", started().getAction());
		Picker.shown = 0;
		window.findViewById(R.id.uyghur_select_btn_id).performClick();
		assertEquals(1, Picker.shown);
		// A context whose input method service lookup returns null drives the path where no
		// manager is available; the expected result is the toast rather than a picker call.
		UyghurMainWindow.showInputMethodPicker(new ContextWrapper(window) {
			@Override
			public Object getSystemService(String name) {
				return INPUT_METHOD_SERVICE.equals(name) ? null : super.getSystemService(name);
			}
		});
		assertEquals("The input method picker is not available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void warningShowsOnlyWhenBothSidesUnder1280() {
		// Only the first size has both sides under 1280dp; the other two each have one side
		// exactly 1280, so i == 0 is the only case that should show the warning.
		String[] sizes = { "w1279dp-h1279dp", "w1280dp-h800dp", "w800dp-h1280dp" };
		for (int i = 0; i < sizes.length; i++) {
			// The qualifiers are set before the activity is built, so its layout resolves against
			// that screen size.
			RuntimeEnvironment.setQualifiers(sizes[i] + "-mdpi");
			Activity window = Robolectric.buildActivity(UyghurMainWindow.class).setup().get();
			assertEquals(sizes[i], i == 0, window.findViewById(R.id.useonlybigscreen_id).isShown());
		}
	}

	@Test
	public void controlPanelFromImeSetsKeyboardAndOpensDictionary() {
		// The control panel is opened from inside the IME; its intent is then used to build the
		// panel activity.
		ime.handleKeyEvent(new KeyCodeMap(-268435368));
		OpenWnnControlPanelZHCN panel = Robolectric.buildActivity(OpenWnnControlPanelZHCN.class, started())
				.setup().get();
		assertTrue(panel.findPreference("auto_caps") != null);
		panel.getListView().performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		// Picking entry 3 of the dialog opened from list item 1 is what stores layout "6" and
		// keyboard mode 1, as the next two assertions check.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
		ShadowLooper.idleMainLooper();
		assertEquals("6", PreferenceManager.getDefaultSharedPreferences(panel).getString("keyboard_layout", ""));
		assertEquals(1, UyghurKeyboardView.keyboardMode);
		panel.getListView().performItemClick(null, 2, 2);
		assertEquals(UserDictionaryToolsListZHCN.class.getName(), started().getComponent().getClassName());
	}

	/**
	 * Built by each test that calls edit, rows or shownRows.
	 */
	private ActivityController<UserDictionaryToolsListZHCN> list;

	/** Opens the editor on a row (-1: add), fills it, taps OK. */
	private UserDictionaryToolsEditBase edit(int row, String reading, String word) {
		// Both branches start the editor, so started() below always has its intent: a negative row
		// presses the add button, and any other row clicks that list item.
		if (row < 0) {
			list.get().findViewById(R.id.user_dictionary_add).performClick();
		} else {
			rows().performItemClick(null, row, row);
		}
		UserDictionaryToolsEditBase edit = Robolectric.buildActivity(UserDictionaryToolsEditZHCN.class,
				started()).setup().get();
		((EditText) edit.findViewById(R.id.user_dictionary_reading)).setText(reading);
		((EditText) edit.findViewById(R.id.user_dictionary_word)).setText(word);
		edit.findViewById(R.id.user_dictionary_ok).performClick();
		// Runs the list's pause and resume handling before the rows are read.
		list.pause().resume();
		return edit;
	}

	private ListView rows() {
		return (ListView) list.get().findViewById(R.id.user_dictionary_list);
	}

	/**
	 * Joins every row's text with ';', for example "ai  <word>;zhong  <word>;", giving a reading,
	 * two spaces, then the word.
	 */
	private String shownRows() {
		String s = "";
		for (int i = 0; i < rows().getCount(); i++) {
			s += rows().getItemAtPosition(i) + ";";
		}
		return s;
	}

	@Test
	public void wordAddedListedEditedDeletedAndTyped() {
		list = Robolectric.buildActivity(UserDictionaryToolsListZHCN.class).setup();
		ArrayList<View> title = new ArrayList<View>();
		list.get().getWindow().getDecorView().findViewsWithText(title, "Chinese user dictionary", 1);
		assertEquals(1, title.size());
		assertTrue(edit(-1, "zhong", "\u949f").isFinishing());
		edit(-1, "ai", "\u7231");
		// The row for "ai" comes first even though "zhong" was added first.
		assertEquals("ai  \u7231;zhong  \u949f;", shownRows());
		// Row 1 is the "zhong" entry; the edit keeps the reading and replaces the word.
		edit(1, "zhong", "\u5fe0");
		assertEquals("ai  \u7231;zhong  \u5fe0;", shownRows());
		// Long-pressing row 0 and confirming removes the "ai" entry.
		rows().getOnItemLongClickListener().onItemLongClick(rows(), null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("zhong  \u5fe0;", shownRows());

		ime.handleKeyEvent(new KeyCodeMap(-268435399));
		ViewGroup candidates = (ViewGroup) ((ViewGroup) ime.onCreateCandidatesView()).getChildAt(0);
		layout();
		for (char c : "zhong".toCharArray()) {
			tapKey(c);
		}
		// The user word is candidate 0 because ZhCnEngine.predict adds user dictionary rows before
		// any ZhDictionary words.
		candidates.getChildAt(0).performClick();
		assertEquals("\u5fe0", text());
	}

	@Test
	public void editorRejectsEmptyAndDuplicateWords() {
		list = Robolectric.buildActivity(UserDictionaryToolsListZHCN.class).setup();
		edit(-1, "ai", "\u7231");
		edit(-1, "bo", "\u6ce2");
		// Case 0 adds an empty reading and expects a message starting "Enter". Case 1 edits row 1
		// into a copy of the existing "ai" entry and expects one starting "This". While the dialog
		// is up, both buttons stay disabled.
		String[] readings = { "", "ai" };
		for (int i = 0; i < 2; i++) {
			UserDictionaryToolsEditBase edit = edit(i == 0 ? -1 : 1, readings[i], "\u7231");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shadowOf(dialog).getMessage().toString().startsWith(i == 0 ? "Enter" : "This"));
			assertFalse(edit.isFinishing() || edit.okButton.isEnabled() || edit.cancelButton.isEnabled());
			if (i == 0) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			} else {
				dialog.cancel();
			}
			ShadowLooper.idleMainLooper();
			assertTrue(edit.okButton.isEnabled() && edit.cancelButton.isEnabled());
		}
		// Neither rejected edit changed the stored rows.
		assertEquals("ai  \u7231;bo  \u6ce2;", shownRows());
	}

	@Test
	public void dictionaryToolsWorkWithoutImeService() {
		// Clearing both static fields means the tools run with no service instance or app context
		// set.
		ReflectionHelpers.setStaticField(OpenWnnZHCN.class, "instance", null);
		ReflectionHelpers.setStaticField(MengwenInputService.class, "appContext", null);
		Robolectric.buildActivity(OpenWnnControlPanelZHCN.class).setup();
		list = Robolectric.buildActivity(UserDictionaryToolsListZHCN.class).setup();
		assertTrue(edit(-1, "ai", "\u7231").isFinishing());
		assertEquals("ai  \u7231;", shownRows());
	}
}
