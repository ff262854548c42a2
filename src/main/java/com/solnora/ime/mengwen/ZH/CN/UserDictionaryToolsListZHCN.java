/*
 * Chinese-locale list of user dictionary words. It names itself and its editor class, sorts
 * entries with WordOrderComparator, sends key events to the input method singleton and uses its
 * own custom title layout.
 */
package com.solnora.ime.mengwen.ZH.CN;

import android.view.View;
import android.view.Window;

import com.solnora.ime.mengwen.KeyCodeMap;
import com.solnora.ime.mengwen.OpenWnnZHCN;
import com.solnora.ime.mengwen.R;
import com.solnora.ime.mengwen.UserDictionaryToolsEditBase;
import com.solnora.ime.mengwen.UserDictionaryToolsListBase;

import java.util.Comparator;

/**
 * Activity to view the user dictionary words.
 * 
 *
 */
public class UserDictionaryToolsListZHCN extends UserDictionaryToolsListBase {
    /** 
     * Constructor.
     */
    public UserDictionaryToolsListZHCN() {
        super();
        listClassName   = "com.solnora.ime.mengwen.ZH.CN.UserDictionaryToolsListZHCN";
        // These names must match the ZHCN list and edit classes so the base code can locate the
        // right screens.
        editClassName   = "com.solnora.ime.mengwen.ZH.CN.UserDictionaryToolsEditZHCN";
        packageName     = "com.solnora.ime.mengwen";
    }

    @Override
    protected Comparator getComparator() {
        // WordOrderComparator compares the stroke strings of two words, so entries are listed in
        // ascending stroke order.
        return new WordOrderComparator(this);    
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
    protected UserDictionaryToolsEditBase createUserDictionaryToolsEdit(View parent, View child) {
        // Passes the views to the editor's two-argument constructor, which also sets the editor's
        // class names.
        return new UserDictionaryToolsEditZHCN(parent, child);
    }

    @Override
    protected void initHeader() {
        // setFeatureInt with FEATURE_CUSTOM_TITLE takes effect only if the window requested that
        // feature before its content was set.
        getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE, R.layout.user_dictionary_tools_list_header_zhcn);
    }
}
