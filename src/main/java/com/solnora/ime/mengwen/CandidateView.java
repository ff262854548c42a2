package com.solnora.ime.mengwen;

/**
 * The paged candidate list.
 */
public interface CandidateView {
	/**
	 * In CandidatesViewManager, paging turns smooth scrolling of the row off.
	 */
	void setPaging(boolean paging);

	void showNextPage();

	void showPreviousPage();
}
