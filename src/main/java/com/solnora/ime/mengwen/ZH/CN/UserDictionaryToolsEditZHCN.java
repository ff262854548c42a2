/*
 * Chinese-locale editor for a user dictionary word. It sends key events to the input method
 * singleton, creates the matching Chinese list, and stores that list's class name and package in
 * fields inherited from the base editor.
 */
package com.solnora.ime.mengwen.ZH.CN;

import android.view.View;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.UserDictionaryToolsEditBase;
import com.solnora.ime.mengwen.UserDictionaryToolsListBase;

/**
 * Editor for a word in the user dictionary.
 * 
 *
 */
public class UserDictionaryToolsEditZHCN extends UserDictionaryToolsEditBase {
    /** 
     * Constructor
     */
    public UserDictionaryToolsEditZHCN() {
        super();
        // Both constructors set the names after the base constructor returns, so the fields hold
        // these values once construction ends.
        setClassNames();
    }

    /**
     * Constructor
     * 
     * @param parent The parent view
     * @param child  The child view
     */
    public UserDictionaryToolsEditZHCN(View parent, View child) {
        super(parent, child);
        setClassNames();
    }

    @Override
    protected boolean sendEvent(KeyCodeMap keyCode) {
        boolean ret;
        
        try {
            // Any exception raised while handling the event becomes false, so the caller sees a
            // failed send and not a thrown error.
            ret = OpenWnnZHCN.getInstance().handleKeyEvent(keyCode);
        } catch (Exception ex) {
            ret = false;
        }
        
        return ret;
    }

    @Override
    protected UserDictionaryToolsListBase createUserDictionaryToolsList() {
        return new UserDictionaryToolsListZHCN();
    }

    /**
     * Only reassigns the two inherited fields, so calling it again has the same effect.
     */
    public void setClassNames() {
        listClassName   = "com.solnora.ime.mengwen.ZH.CN.UserDictionaryToolsListZHCN";
        packageName     = "com.solnora.ime.mengwen";
    }
}
