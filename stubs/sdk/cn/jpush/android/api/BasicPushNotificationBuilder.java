/*
 * Stand-in for the JPush SDK's BasicPushNotificationBuilder: holds the icon push notifications
 * would show. No push service runs here, so nothing is ever built from it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;

    /**
     * The context is ignored here, whereas the JPush builder keeps it to build notifications from
     * later.
     */
    public BasicPushNotificationBuilder(Context context) {
    }
}
