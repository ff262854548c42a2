/*
 * Click handler for one cell of a tools panel, remembering that cell's index.
 */
package com.renrilia;

import android.view.View;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;

class CandidateClickListener implements View.OnClickListener {
	private final int index;

	final ToolsPanelAdapter adapter;

	CandidateClickListener(ToolsPanelAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// A key code at this index is sent to the input engine and takes priority over labels;
		// otherwise the label at the index goes to the adapter's listener, if one is set. An index
		// out of range for both does nothing.
		if ((adapter.keyCodes != null) && (index < adapter.keyCodes.length) && (index >= 0))
			OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(adapter.keyCodes[index]));
		else if ((adapter.labels != null) && (index >= 0) && (index < adapter.labels.size())) {
			if (adapter.listener != null)
				adapter.listener.onResult((String) adapter.labels.get(index));
		}
	}
}
