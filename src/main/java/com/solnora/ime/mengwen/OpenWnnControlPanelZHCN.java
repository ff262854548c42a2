package com.solnora.ime.mengwen;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * This activity shows the setting preferences for <code>code convert IME CHN</code>.
 */
public class OpenWnnControlPanelZHCN extends PreferenceActivity {
    /**
     * {@inheritDoc}
     */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
 
	        // The input method object is created here when none exists so the preferences have one
	        // to work with; the new instance is not kept in this activity.
	        if (OpenWnnZHCN.getInstance() == null) {
	            new OpenWnnZHCN(this);
	        }
	        // Preferences are loaded after the instance exists.
	        addPreferencesFromResource(R.xml.openwnn_pref_zhcn);
	    }
}
