package com.renrilia;

import android.content.Context;

import com.renrilia.prefs.PrefStore;

/**
 * The stored handwriting choices: per param the chosen index, kept in the default preferences.
 */
public class HwrSettingsHolder {
	/**
	 * Kept public so that HwrSettingTable can read resources through it.
	 */
	public final Context context;

	public HwrSettingsHolder(Context context) {
		this.context = context;
	}

	/**
	 * The preference key of a param.
	 */
	public String getKey(int param) {
		// Every param uses the same pattern: param 8 is stored under "hwr_param_8".
		return "hwr_param_" + param;
	}

	/**
	 * The stored index of a param; unset, 6 (width) is 1, 7 (colour) 0 and 8 (pen time) 8.
	 */
	public int getChoice(int param) {
		return PrefStore.getInt(context, getKey(param), param == 6 ? 1 : param == 7 ? 0 : 8);
	}
}
