/*
 * Tools panel whose cell icons are text bitmaps, drawn from the label at each index with the
 * current highlight state.
 */
package com.renrilia;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class UyghurCandidateView extends ToolsPanelAdapter {
	public UyghurCandidateView(Context context, ArrayList labels, int keyCodes[], int count) {
		super(context, labels, keyCodes, count);
	}

	@Override
	public Bitmap createBitmap(int index, int width, int height) {
		Bitmap toolIcon = null;
		// Returns null for a missing list, an out-of-range index or a null label;
		// ResourceCandidateView then keeps null.
		if ((labels != null) && (index >= 0) && (index < labels.size()) && (labels.get(index) != null))
			toolIcon = UyghurKeyboardView.createTextBitmap((String) labels.get(index), width, height, highlighted);
		
		return toolIcon;
	}	
}
