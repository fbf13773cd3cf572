/*
 * Stand-in for the Weibo SDK's LogUtil: d writes a debug line to the Android log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        // Always logs here; Weibo's LogUtil logs only after enableLog().
        Log.d(tag, msg);
    }
}
