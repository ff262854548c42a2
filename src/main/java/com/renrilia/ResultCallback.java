/*
 * Callback that receives a single string result.
 */
package com.renrilia;

public interface ResultCallback {
	void onResult(String text);
}
