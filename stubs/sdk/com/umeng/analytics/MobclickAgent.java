/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent: no analytics are sent here, so every call
 * does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
