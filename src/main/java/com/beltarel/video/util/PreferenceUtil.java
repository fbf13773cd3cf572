/*
 * Static helpers that fetch the default SharedPreferences on every call through
 * VideoApplication.gContext, which must be set first; there is no caching.
 */
package com.beltarel.video.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.beltarel.video.VideoApplication;

/**
 * Reads and writes the app's default SharedPreferences. A missing boolean reads as false and a
 * missing string as "".
 */
public class PreferenceUtil {

    private PreferenceUtil() {

    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(VideoApplication.gContext);
    }

    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static void saveBoolean(String key, boolean value) {
        // commit writes to disk before returning, so this blocks the calling thread until the
        // value is stored.
        getPreferences().edit().putBoolean(key, value).commit();
    }

    public static String getString(String key) {
        return getPreferences().getString(key, "");
    }

    public static void saveString(String key, String value) {
        // A null value removes the key, after which getString returns the empty string.
        getPreferences().edit().putString(key, value).commit();
    }
}
