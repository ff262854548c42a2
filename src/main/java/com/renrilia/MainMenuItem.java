/*
 * Main menu entries, each holding a fixed integer code from 0 to 6.
 */
package com.renrilia;

public enum MainMenuItem {
	Keyboard(0), HandWriting(1), Settings(2), 
	Cursor(3), Symbols(4), Smiley(5), Keyboards(6);
	
	private int code;
	
	private MainMenuItem(int c) {
		code = c;
	}
}
