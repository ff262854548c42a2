package com.solnora.ime.mengwen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
		int spec = MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST);
		label.measure(spec, spec);
		assertTrue(label.getMeasuredWidth() > label.getMeasuredHeight());
		label.setVertical(true);
		label.measure(spec, spec);
		assertTrue(label.getMeasuredHeight() > label.getMeasuredWidth() && label.getMeasuredWidth() > 0);
	}
}
