/*
 * Scrolls the symbol grid down by about one visible span of items, clamped to the item count.
 */
package com.renrilia;

import android.view.View;
import android.view.View.OnClickListener;

class PageDownListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		if (null == ModeIndicator.symbolGrid) {
			return;
		}
		int index = ModeIndicator.symbolGrid.getFirstVisiblePosition();
		// The target is the last visible position plus the visible span: with first 10 and last 19
		// the index is 19*2-10 = 28, and item 28 is scrolled to the top.
		index = ModeIndicator.symbolGrid.getLastVisiblePosition() * 2 - index;
		int count;
		count = ModeIndicator.symbolGrid.getAdapter().getCount();

		if (index <= count) {
			ModeIndicator.symbolGrid.smoothScrollToPositionFromTop(index, 0);
		} else {
			ModeIndicator.symbolGrid.smoothScrollToPositionFromTop(count, 0);
		}
	}
}
