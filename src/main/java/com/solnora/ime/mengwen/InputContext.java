/*
 * Keeps the typed code of the open composition in one buffer that providers read as layer 1; reset
 * empties it when the composition ends.
 */
package com.solnora.ime.mengwen;

/**
 * The open composition. Layer 1 is the typed code.
 */
public class InputContext implements StateTracker {
	private final StringBuilder code = new StringBuilder();

	public String getText(int layer) {
		// Any other layer reads as empty.
		return layer == 1 ? code.toString() : "";
	}

	public void append(CharSequence text) {
		code.append(text);
	}

	public void deleteLast() {
		// Deleting from an empty code does nothing.
		if (code.length() > 0) {
			code.setLength(code.length() - 1);
		}
	}

	public int length() {
		return code.length();
	}

	@Override
	public void reset() {
		code.setLength(0);
	}
}
