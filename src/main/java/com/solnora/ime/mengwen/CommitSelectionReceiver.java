/*
 * The three fields must be set before a result arrives; the null handler given to ResultReceiver
 * makes onReceiveResult run on whatever thread delivers the result.
 */
package com.solnora.ime.mengwen;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Selection;
import android.text.Spannable;
import android.view.inputmethod.InputMethodManager;

//Restores the selection, clamped to the text length, unless the input method reports it was shown.
class CommitSelectionReceiver extends ResultReceiver {
	int selectionEnd;
	int selectionStart;
	VerticalTextView textView;
	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode != InputMethodManager.RESULT_SHOWN) {
			int textLength = textView.getText().length();
			if (selectionStart > textLength)
				selectionStart = textLength;
			if (selectionEnd > textLength)
				selectionEnd = textLength;
			// The cast needs the view's text to be Spannable; both ends are cut first because
			// setSelection rejects offsets past the end of the text.
			Selection.setSelection((Spannable)textView.getText(), selectionStart, selectionEnd);
		}
	}
	protected CommitSelectionReceiver() {
		super((Handler) null);
	}
}
