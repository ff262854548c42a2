/*
 * Multi-choice handler for output options. Items 0 to 3 toggle one bit of the shared outputFlags
 * mask, which is then saved and pushed to the input engine. Item 4 instead saves the add-space
 * switch as 0 or 1 and returns early.
 */
package com.renrilia;

import android.content.DialogInterface;

import com.solnora.ime.mengwen.OpenWnnZHCN;

class OptionsChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked){
		int position = 0;
		// The item's bit is 1 shifted left by its index, so item 2 gives 4. Items past 4 give 0,
		// which leaves the mask unchanged but still saves it.
		switch(which) {
			case 0 : { position = 1; break; }
			case 1 : { position = 2; break; }
			case 2 : { position = 4; break; }
			case 3 : { position = 8; break; }
			case 4 : {
						if (isChecked == false)
							ImeViewController.outputSwitch = 0;
						else
							ImeViewController.outputSwitch = 1;
						OpenWnnZHCN.getInstance().getSettings().setOutputAddSpace(ImeViewController.outputSwitch);
						return;
					}
			default : position = 0;
		}
		
		// Unchecking clears the bit: mask 5 with item 2 unchecked becomes 1.
		if (isChecked == false)
			ImeViewController.outputFlags &= ~position;
		else
			ImeViewController.outputFlags |= position;
		
		OpenWnnZHCN.getInstance().getSettings().setOutputCode(ImeViewController.outputFlags);
		OpenWnnZHCN.getInstance().updateOutputCode(ImeViewController.outputFlags);
	}
}
