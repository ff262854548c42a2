/*
 * Scrolls whichever face grid is current down by about one visible span, clamped to the size of
 * the face list.
 */
package com.renrilia;

import android.view.View;
import android.view.View.OnClickListener;

class SecondPageDownListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		if (null == ModeIndicator.currentFaceGrid) return;
		int index = ModeIndicator.currentFaceGrid.getFirstVisiblePosition();

		// With first 0 and last 23 the index is 23*2-0 = 46; it is then capped at faceList.size().
		index = ModeIndicator.currentFaceGrid.getLastVisiblePosition() * 2 - index;

		if (index > ModeIndicator.faceList.size()) {
			index = ModeIndicator.faceList.size();
		}
		ModeIndicator.currentFaceGrid.smoothScrollToPositionFromTop(index, 0);
	}

}
