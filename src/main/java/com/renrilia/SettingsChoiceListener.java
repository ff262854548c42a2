/*
 * Single-choice handler for the default input method dialogs. It stores the chosen position in
 * shared state, saves it to settings, sends a matching fixed key event to the input engine, and
 * closes the dialog for every option.
 */
package com.renrilia;

import android.content.DialogInterface;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;

class SettingsChoiceListener implements DialogInterface.OnClickListener {
	private final SettingsItem option;
	
	SettingsChoiceListener(SettingsItem option) {
		this.option = option;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(option) {
			case DefaultUyghurIM: {
				ImeViewController.uyghurKeyboardIndex = which;
				// For the Uyghur choice, position 2 is stored and saved as 3. The key event switch
				// below still uses the raw position 0 to 2.
				if (which == 2) ImeViewController.uyghurKeyboardIndex = 3;
				OpenWnnZHCN.getInstance().getSettings().setDefUyghurIM(ImeViewController.uyghurKeyboardIndex);
				switch(which) {
					case 0 : { OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435404)); break; }
					case 1 : { OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435403)); break; }
					case 2 : { OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435401)); break; }
				}
				break;
			}	
			case DefaultChineseIM: {
				ImeViewController.chineseKeyboardIndex = which;
				OpenWnnZHCN.getInstance().getSettings().setDefChineseIM(ImeViewController.chineseKeyboardIndex);
				// Chinese positions 0 to 3 each send their own key event. Any other position is
				// saved but sends no event.
				switch(which) {
					case 0 : { OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435399)); break; }
					case 1 : { OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435398)); break; }
					case 2 : { OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435397)); break; }
					case 3 : { OpenWnnZHCN.getInstance().handleKeyEvent(new KeyCodeMap(-268435418)); break; }
				}
				break;
			}
			// Other options change nothing but still fall through to dismiss.
			default: { }//do nothing
		}
		
		dialog.dismiss();
	}
}
