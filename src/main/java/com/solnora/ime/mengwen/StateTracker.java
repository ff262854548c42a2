/*
 * Declares reset; the composition clears its typed code with it.
 */
package com.solnora.ime.mengwen;

public interface StateTracker {
	void reset();
}
