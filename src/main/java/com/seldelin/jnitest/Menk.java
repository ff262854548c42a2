/*
 * Loads the AndroidIMESO native library when the class is initialised; it declares nothing else.
 */
package com.seldelin.jnitest;

public class Menk {
	static{
		System.loadLibrary("AndroidIMESO");
	}
}
