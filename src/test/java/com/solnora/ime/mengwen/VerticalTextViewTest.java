/*
 * Checks how VerticalTextView measures and draws a six-character line. Unrotated, the line is
 * wider than tall; once set vertical the sizes swap, and the text runs down the height. It also
 * checks drawing before any measure, rebuilding a layout that was wrapped at a short height once
 * more height is allowed, and keeping the full line height for each of two lines.
 */
package com.solnora.ime.mengwen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerticalTextViewTest {
	@Test
	public void verticalTextRunsTopToBottom() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VerticalTextView label = new VerticalTextView(activity);
		label.setText("\u182e\u1823\u1829\u182d\u1823\u182f");
		// The same AT_MOST 400 spec bounds both sides, so only the vertical setting changes which
		// side is longer.
		int spec = MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST);
		label.measure(spec, spec);
		assertTrue(label.getMeasuredWidth() > label.getMeasuredHeight());
		label.setVertical(true);
		label.measure(spec, spec);
		assertTrue(label.getMeasuredHeight() > label.getMeasuredWidth() && label.getMeasuredWidth() > 0);
	}

	@Test
	public void verticalMeasureAndDrawFollowTheWholeText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String line = "\u182e\u1823\u1829\u182d\u1823\u182f";
		VerticalTextView label = new VerticalTextView(activity);
		label.setVertical(true);
		label.setText(line);
		label.layout(0, 0, 100, 400);
		// drawn before any measure made a layout
		label.draw(new Canvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888)));
		// full is the unwrapped line width in pixels, rounded up. Allowing only half of it as the
		// height forces the vertical text to wrap.
		int full = (int) Math.ceil(Layout.getDesiredWidth(line, label.getPaint()));
		int any = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		label.measure(any, MeasureSpec.makeMeasureSpec(full / 2, MeasureSpec.AT_MOST));
		assertTrue(label.getMeasuredWidth() > 0);
		// the wrapped layout is measured again with room for the whole line
		label.measure(any, MeasureSpec.makeMeasureSpec(4 * full, MeasureSpec.AT_MOST));
		assertTrue(label.getMeasuredHeight() >= full);
		VerticalTextView lines = new VerticalTextView(activity);
		lines.setVertical(true);
		lines.setText(line + "\n" + line);
		// Text with two lines separated by a newline must still measure at least one full line in
		// height.
		lines.measure(any, MeasureSpec.makeMeasureSpec(4 * full, MeasureSpec.AT_MOST));
		assertTrue(lines.getMeasuredHeight() >= full);
	}
}
