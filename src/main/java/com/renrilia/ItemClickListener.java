/*
 * On click, hands the label at a fixed index of its adapter to the adapter's callback. It does
 * nothing if the labels or callback are null or the index is out of range.
 */
package com.renrilia;

import android.view.View;
import android.view.View.OnClickListener;

class ItemClickListener implements OnClickListener {

	private final int index;
	final ToolsPanelAdapter owner;

	ItemClickListener(  ToolsPanelAdapter adapter, int idx) {
		owner = adapter;
		index = idx;
	}

	@Override
	public void onClick(View v) {
		if ( owner.labels != null && index >= 0 && index < owner.labels.size() && owner.listener != null ) {
			owner.listener.onResult( (String) owner.labels.get( index));
		}
	}
}
