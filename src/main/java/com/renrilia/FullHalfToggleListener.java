/*
 * Flips ModeIndicator's static full-width flag, sets the button image for the new mode and passes
 * the new value to ModeIndicator.setFullWidth with the application context.
 */
package com.renrilia;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.solnora.ime.mengwen.MengwenInputService;
import com.solnora.ime.mengwen.R;

/**
 * This click listener handles toggling the full-half mode
 */
class FullHalfToggleListener implements OnClickListener {

	@Override
	public void onClick(View v) {
		// The button is looked up inside the clicked view, so the listener has to sit on a view
		// that contains sym_btn_full.
		Button button = (Button) v.findViewById( R.id.sym_btn_full);
		// The image is chosen from the old value: going from half to full shows wfull, and going
		// from full to half shows whalf.
		if ( !ModeIndicator.fullWidth ) {
			button.setBackgroundResource( R.drawable.wfull);
		}
		else {
			button.setBackgroundResource( R.drawable.whalf);
		}
		ModeIndicator.fullWidth = !ModeIndicator.fullWidth;

		Context context = MengwenInputService.getAppContext();
		ModeIndicator.setFullWidth( context, ModeIndicator.fullWidth);
	}

}
