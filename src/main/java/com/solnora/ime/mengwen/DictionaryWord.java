/*
 * Holds one entry: the candidate text, its reading in stroke, a frequency, and the engine's own
 * candidate object.
 */
package com.solnora.ime.mengwen;

import com.seldelin.ime.Candidate;

/**
 * A word and its reading (stroke).
 */
public class DictionaryWord {
	public String candidate;
	public String stroke;
	public int frequency;
	public Candidate engineCandidate;

	/**
	 * Leaves every field null or zero.
	 */
	public DictionaryWord() {
	}

	public DictionaryWord(String candidate, String stroke) {
		this.candidate = candidate;
		this.stroke = stroke;
	}

	public DictionaryWord(String candidate, String stroke, int frequency) {
		this(candidate, stroke);
		this.frequency = frequency;
	}
}
