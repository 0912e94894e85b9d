package com.lanvalor.sdguanganntocctmsdriver.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored values (token, deviceid, type), in its default shared preferences.
 */
public class MyPreferenceManager {

    private static SharedPreferences preferences;

    /**
     * Called once by the Application when the app starts.
     */
    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
