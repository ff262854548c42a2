/*
 * Keyboard layout kinds, each holding a fixed integer code from 0 to 4.
 */
package com.renrilia;

public enum KeyboardType {
	Uyghur27(0), Uyghur34(1), Uyghur45(2), 
	
	Pinyin(3), KeyboardAdjust(4);

	private int code;
	
	private KeyboardType(int c) {
		code = c;
	}
}
