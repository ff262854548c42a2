package com.solnora.ime.mengwen;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Shows the candidates of the current CandidateProvider in a paged row; a tap commits one.
 */
public class CandidatesViewManager implements CandidatesViewFactory, CandidateView {
	/** At most this many candidates are read from a provider. */
	private static final int MAX_CANDIDATES = 100;

	private MengwenInputService service;
	private HorizontalScrollView scrollView;
	private LinearLayout list;
	private CandidateProvider provider;
	/** Mode 1 draws the candidates vertically (Mongolian), mode 0 horizontally. */
	private int mode = 0;

	@Override
	public View createView(MengwenInputService service, int width, int height) {
		this.service = service;
		scrollView = new HorizontalScrollView(service);
		list = new LinearLayout(service);
		list.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(list);
		scrollView.setBackgroundColor(Color.WHITE);
		return scrollView;
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void loadPreferences(SharedPreferences prefs) {
		// A new input starts with no candidates.
		update(null);
	}

	/**
	 * This empties the row; candidates appear only once update is called with this same provider.
	 */
	public void setCandidateProvider(CandidateProvider provider) {
		this.provider = provider;
		update(null);
	}

	public boolean isComposing() {
		// The engine of the service must be a ZhCnEngine, or the cast throws ClassCastException.
		return ((ZhCnEngine) OpenWnnZHCN.getInstance().engine).isComposing();
	}

	/** Shows the candidates of the given provider, or none. */
	void update(CandidateProvider from) {
		// There is nothing to draw into before createView has run.
		if (list == null) {
			return;
		}
		// The row is cleared first, so a null or replaced provider leaves it empty.
		list.removeAllViews();
		// Only the current provider may fill the row; a call for a provider replaced since is
		// ignored.
		if (from == null || from != provider) {
			return;
		}
		DictionaryWord word;
		// This drains getNextCandidate up to MAX_CANDIDATES; in updateComposition, predict runs
		// first and fills the sequence read here.
		for (int i = 0; i < MAX_CANDIDATES && (word = from.getNextCandidate()) != null; i++) {
			VerticalCursorTextView item = new VerticalCursorTextView(service);
			item.setVertical(mode == 1);
			item.setHelpItem(word.engineCandidate);
			item.setText(word.candidate);
			item.setTextSize(22);
			item.setTextColor(Color.BLACK);
			item.setPadding(12, 8, 12, 8);
			item.setOnClickListener(new CandidateSelectListener(word));
			list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// A new list starts at its first candidate.
		scrollView.scrollTo(0, 0);
	}

	@Override
	public void setPaging(boolean paging) {
		// Paging turns smooth scrolling off, so a page turn jumps instead of gliding.
		scrollView.setSmoothScrollingEnabled(!paging);
	}

	@Override
	public void showNextPage() {
		scrollView.pageScroll(View.FOCUS_RIGHT);
	}

	@Override
	public void showPreviousPage() {
		scrollView.pageScroll(View.FOCUS_LEFT);
	}

	/** Commits the word of a tapped candidate. */
	private static class CandidateSelectListener implements View.OnClickListener {
		private final DictionaryWord word;

		CandidateSelectListener(DictionaryWord word) {
			this.word = word;
		}

		@Override
		public void onClick(View v) {
			OpenWnnZHCN.getInstance().commitCandidate(word);
		}
	}
}
