/*
 * Declares a candidate source. The service calls predict on each composition change, learn on the
 * chosen word and breakSequence when the composition ends.
 */
package com.solnora.ime.mengwen;

import android.content.SharedPreferences;

/**
 * A source of candidates for the composition.
 */
public interface CandidateProvider {
	int convert(InputContext context);

	int predict(InputContext context, int start, int count);

	boolean learn(DictionaryWord word);

	int makeCandidateListOf(int position);

	/**
	 * Returns null when no candidates are left, which ends the view's read loop.
	 */
	DictionaryWord getNextCandidate();

	void init();

	void breakSequence();

	void setPreferences(SharedPreferences prefs);

	void close();
}
