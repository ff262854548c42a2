/*
 * Holds a static array of string resource ids for keyboard layout names and an empty static map
 * keyed by KeyboardType.
 */
package com.renrilia;

import com.solnora.ime.mengwen.R;

import java.util.EnumMap;

public class KeyboardLayouts {
	
	private static int keyboardNames[] = new int[] { 
		R.string.uyghurzw1_keyboard,
		R.string.uyghurzw2_keyboard, 
		R.string.pinyin_keyboard, 
		R.string.keyboard_adjust };
	
	private static EnumMap typeMap = new EnumMap(KeyboardType.class);	
}
