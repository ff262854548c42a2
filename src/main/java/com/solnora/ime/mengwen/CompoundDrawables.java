package com.solnora.ime.mengwen;

import android.graphics.drawable.Drawable;

/**
 * The compound drawables of a VerticalTextView and their sizes, read through the public
 * getCompoundDrawables(); the platform's own holder is passed in but not needed.
 */
class CompoundDrawables {
	Drawable leftDrawable, topDrawable, rightDrawable, bottomDrawable;
	int leftWidth, leftHeight, topWidth, topHeight, rightWidth, rightHeight, bottomWidth, bottomHeight;

	CompoundDrawables(VerticalTextView view, Object platformDrawables) {
		// getCompoundDrawables returns left, top, right and bottom in that order; any of them may
		// be null.
		Drawable[] d = view.getCompoundDrawables();
		leftDrawable = d[0];
		topDrawable = d[1];
		rightDrawable = d[2];
		bottomDrawable = d[3];
		// A missing drawable leaves its width and height at 0.
		if (leftDrawable != null) {
			leftWidth = leftDrawable.getBounds().width();
			leftHeight = leftDrawable.getBounds().height();
		}
		if (topDrawable != null) {
			topWidth = topDrawable.getBounds().width();
			topHeight = topDrawable.getBounds().height();
		}
		if (rightDrawable != null) {
			rightWidth = rightDrawable.getBounds().width();
			rightHeight = rightDrawable.getBounds().height();
		}
		if (bottomDrawable != null) {
			bottomWidth = bottomDrawable.getBounds().width();
			bottomHeight = bottomDrawable.getBounds().height();
		}
	}
}
