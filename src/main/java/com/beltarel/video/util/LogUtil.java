/*
 * Static pass-throughs to android.util.Log under a fixed app tag; nothing is filtered or buffered.
 */
package com.beltarel.video.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. The one-argument forms log under TAG.
 */
public class LogUtil {
    private static final String TAG = "VideoApp";

    private LogUtil() {

    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The whole trace, causes included, goes into a single error entry.
     */
    public static void e(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
