/*
 * Builds a launcher shortcut request and broadcasts it; launchers that listen for that action
 * create the icon, and others ignore it.
 */
package com.beltarel.video.util;

import android.content.Context;
import android.content.Intent;

import com.beltarel.video.R;
import com.beltarel.video.VideoApplication;
import com.beltarel.video.ui.SplashActivity;

public class Utils {

    private Utils() {

    }

    /**
     * Asks the launcher to add a home-screen shortcut named app_name that opens SplashActivity.
     */
    public static void initShortCut() {
        Context context = VideoApplication.gContext;
        Intent launchIntent = new Intent(context, SplashActivity.class);
        // MAIN with the LAUNCHER category makes the shortcut open SplashActivity the same way the
        // app icon does.
        launchIntent.setAction(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        // The broadcast returns nothing, so the caller cannot tell whether a shortcut was added.
        context.sendBroadcast(shortcut);
    }
}
