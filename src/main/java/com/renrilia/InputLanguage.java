/*
 * Input languages, each holding a fixed integer code from 1 to 4.
 */
package com.renrilia;

public enum InputLanguage {
	CHINESE(1), 
    UYGHUR(2), 
    ENGLISH(3), 
    NUMBER(4);

	private int code;
	
	private InputLanguage(int c) {
		code = c;
	}
}
