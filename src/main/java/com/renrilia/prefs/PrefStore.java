package com.renrilia.prefs;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes single values of the default shared preferences.
 */
public class PrefStore {

    /**
     * Returns null when nothing is stored under key.
     */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /**
     * apply() writes to disk in the background; a read right after sees the new value in memory,
     * but it may not be on disk yet.
     */
    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defValue when nothing is stored under key.
     */
    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
