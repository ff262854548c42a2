/*
 * Scrolls the symbol grid up by about one visible span of items, stopping at the first item.
 */
package com.renrilia;

import android.view.View;
import android.view.View.OnClickListener;

class PageUpListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		if (null == ModeIndicator.symbolGrid) {
			return;
		}
		int index = ModeIndicator.symbolGrid.getFirstVisiblePosition();
		// With first 28 and last 37 the index is 28*2-37 = 19; a negative result is raised to 0.
		index = index * 2 - ModeIndicator.symbolGrid.getLastVisiblePosition();
		if (index < 0) {
			index = 0;
		}
		ModeIndicator.symbolGrid.smoothScrollToPositionFromTop(index, 0);
	}

}
