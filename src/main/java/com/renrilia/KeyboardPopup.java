/*
 * Popup window with an empty static map keyed by KeyboardType.
 */
package com.renrilia;

import android.widget.PopupWindow;

import java.util.EnumMap;

public class KeyboardPopup extends PopupWindow {
	
	private static EnumMap typeMap = new EnumMap(KeyboardType.class);
}
