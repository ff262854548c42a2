/*
 * Refills the symbols grid with the half-width, full-width or vertical list, chosen from
 * ModeIndicator's fullWidth and chinese, and sets the width button's image to match.
 */
package com.renrilia;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import com.solnora.ime.mengwen.R;

/**
 * Symbols panel state: the grid shows the full- or half-width list as ModeIndicator.fullWidth says.
 */
class SettingsHolder {

	static void refresh() {
		if (ModeIndicator.symbolGrid == null) {
			return;
		}
		// Half-width applies whatever the language. Full-width gives the full list for Chinese and
		// the vertical list otherwise.
		int list = !ModeIndicator.fullWidth ? R.array.panel_symbols_half
				: ModeIndicator.chinese ? R.array.panel_symbols_full : R.array.panel_symbols_vertical;
		ModeIndicator.fillGrid(ModeIndicator.symbolGrid, new ArrayList(Arrays.asList(
				ModeIndicator.symbolGrid.getResources().getStringArray(list))), null);
		View button = ModeIndicator.symbolGrid.getRootView().findViewById(R.id.sym_btn_full);
		if (button != null) {
			button.setBackgroundResource(ModeIndicator.fullWidth ? R.drawable.wfull : R.drawable.whalf);
		}
	}
}
