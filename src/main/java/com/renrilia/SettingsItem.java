/*
 * Settings menu entries, each holding a fixed integer code from 0 to 6.
 */
package com.renrilia;

public enum SettingsItem {
	DefaultChineseIM(0), DefaultUyghurIM(1), 
	UyghurKeyboard(2), IMSettings(3), KeyboardSettings(4), 
	VoiceInputSettings(5), HandwritingSettings(6);
	
	private int code;
	
	private SettingsItem(int c) {
		code = c;
	}
}
