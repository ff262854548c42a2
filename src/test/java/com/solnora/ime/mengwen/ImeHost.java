/*
 * Base for the Robolectric tests that run the input method service against a real EditText. Before
 * each test it builds an activity, creates the service and its input view, puts the EditText and
 * input view in the activity's content, and starts input on the EditText's connection. Subclasses
 * then drive the keyboard with tapKey, touch and click, and read the editor with text(). Each of
 * those steps ends by idling the main looper, so work posted by the views has run before an
 * assertion.
 */
package com.solnora.ime.mengwen;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renrilia.UyghurKeyboardView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Starts OpenWnnZHCN as the host does, on an EditText, and taps its views. */
public abstract class ImeHost {
	protected Activity activity;
	protected EditText editText;
	protected OpenWnnZHCN ime;
	protected View inputView;

	@Before
	public void startIme() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		editText = new EditText(activity);
		// Only create() is run on the service: the input view is built here by hand, and input is
		// started by startInput rather than by a bound host.
		ime = Robolectric.buildService(OpenWnnZHCN.class).create().get();
		inputView = ime.onCreateInputView();
		// The activity's window stands in for the input method window.
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.addView(editText);
		screen.addView(inputView);
		activity.setContentView(screen);
		startInput();
	}

	/** Starts input on the EditText's connection, as the host does when the editor gets focus. */
	protected void startInput() {
		EditorInfo info = new EditorInfo();
		InputConnection ic = editText.onCreateInputConnection(info);
		// doStartInput is not public, so it is called by reflection to hand the service the
		// connection and editor info; false marks a fresh start, not a restart.
		ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
				ClassParameter.from(InputConnection.class, ic), ClassParameter.from(EditorInfo.class, info),
				ClassParameter.from(boolean.class, false));
		// onStartInputView gets the same EditorInfo. Tests call startInput again after they change
		// the input type or a preference, so that the change takes effect.
		ime.onStartInputView(info, false);
		layout();
	}

	protected void layout() {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// The width is set exactly to the display width and the height is unspecified, so the
		// input view takes the height it asks for.
		inputView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		inputView.layout(0, 0, inputView.getMeasuredWidth(), inputView.getMeasuredHeight());
		ShadowLooper.idleMainLooper();
	}

	protected UyghurKeyboardView keyboardView() {
		return (UyghurKeyboardView) inputView.findViewById(R.id.keyboard_view);
	}

	/** Taps the key with this code on the keyboard view. */
	protected void tapKey(int code) {
		UyghurKeyboardView view = keyboardView();
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			// Only each key's first code is compared, and the first matching key in list order is
			// tapped; if no key matches, the test fails.
			if (key.codes[0] == code) {
				touch(view, key.x + key.width / 2, key.y + key.height / 2);
				return;
			}
		}
		throw new AssertionError("no key " + code);
	}

	protected void touch(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Down and up share one down time, and the up comes 50 ms later so the touch reads as a
		// short tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Taps a toolbar or panel view. */
	protected void click(int id) {
		inputView.findViewById(id).performClick();
		// The view is laid out again because a click may swap the keyboard or show a panel in
		// place of it.
		layout();
	}

	protected String text() {
		return editText.getText().toString();
	}
}
