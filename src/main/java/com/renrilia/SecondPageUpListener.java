/*
 * Scrolls whichever face grid is current up by about one visible span, stopping at position 0.
 */
package com.renrilia;

import android.view.View;
import android.view.View.OnClickListener;

class SecondPageUpListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		if (null == ModeIndicator.currentFaceGrid) return;
		int index = ModeIndicator.currentFaceGrid.getFirstVisiblePosition();
		// With first 46 and last 69 the index is 46*2-69 = 23; negative results become 0.
		index = index * 2 - ModeIndicator.currentFaceGrid.getLastVisiblePosition();
		if (index < 0) {
			index = 0;
		}
		ModeIndicator.currentFaceGrid.smoothScrollToPositionFromTop(index, 0);
	}
}
