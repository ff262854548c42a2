package com.solnora.ime.mengwen.ZH.CN;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;

/**
 * Custom ListPreference for the keyboard setting.
 * 
 *
 */
public class KeyboardListPreferenceZHCN extends ListPreference {
    /**
     * Constructor.
     * 
     * @param context         The context object
     */
    public KeyboardListPreferenceZHCN(Context context) {
        this(context, null);
    }

    /**
     * Constructor.
     * 
     * @param context         The context object
     * @param attrs           The attribute information
     */
    public KeyboardListPreferenceZHCN(Context context, AttributeSet attrs) {
        super(context, attrs);        
    }

    /**
     * Called when the dialog is closed. 
     * 
     * Sends an event to the IME when the setting was accepted.
     * 
     * @see android.preference.DialogPreference#onDialogClosed(boolean)
     */
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        
        // Only an accepted change is reported; cancelling the dialog leaves the IME untouched. The
        // event is sent after the superclass has stored the new value.
        if (positiveResult) {
            OpenWnnZHCN ime = OpenWnnZHCN.getInstance();
            KeyCodeMap keyCode = new KeyCodeMap(-268435428);
            // A failure to notify the IME is swallowed so closing the dialog never throws; the
            // setting is still saved.
            try {
                ime.handleKeyEvent(keyCode);
            } catch (Exception e) {
            }
        }
    }
}
