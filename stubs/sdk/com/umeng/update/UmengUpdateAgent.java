/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent: a check (update or forceUpdate) reports
 * "no update" (status 1) to the listener, posted on the main thread. Only a test's call to
 * setNextStatusForTest makes the next check report another status. showUpdateDialog shows a plain
 * dialog saying an update is available.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;
    private static int sNextStatus = 1;

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /** The automatic check. */
    public static void update(Context context) {
        check();
    }

    /** The check the user asks for. */
    public static void forceUpdate(Context context) {
        check();
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        new AlertDialog.Builder(context)
                .setMessage("发现新版本，可以更新")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** For tests only: the status the next check reports; after it the checks report no update again. */
    public static void setNextStatusForTest(int status) {
        sNextStatus = status;
    }

    /**
     * Nothing is fetched and no dialog appears; Umeng's update asks its server and, by default,
     * shows its own dialog when an update exists.
     */
    private static void check() {
        final int status = sNextStatus;
        final UmengUpdateListener listener = sListener;
        sNextStatus = 1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(status, new UpdateResponse());
                }
            }
        });
    }
}
