package com.renrilia;

import android.view.View;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;

class CandidateClickListener implements View.OnClickListener {
	private final int index;

	final ToolsPanelAdapter view;

	CandidateClickListener(ToolsPanelAdapter view, int index) {
		this.view = view;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		if ((view.keyCodes != null) && (index < view.keyCodes.length) && (index >= 0))
			OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(view.keyCodes[index]));
		else if ((view.labels != null) && (index >= 0) && (index < view.labels.size())) {
			if (view.listener != null)
				view.listener.onResult((String) view.labels.get(index));
		}
	}
}
