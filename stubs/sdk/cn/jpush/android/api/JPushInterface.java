/*
 * Stand-in for the JPush SDK's JPushInterface: no push service runs here, so every call does
 * nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /**
     * Empty here; the JPush SDK's init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setLatestNotifactionNumber(Context context, int maxNum) {
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
    }

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
