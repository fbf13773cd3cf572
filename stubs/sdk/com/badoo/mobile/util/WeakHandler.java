/*
 * Stand-in for the android-weak-handler library's WeakHandler: postDelayed runs the task on the
 * main thread after the delay, through a plain Handler.
 */
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {
    /**
     * Main looper; library defaults to caller's looper.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }
}
