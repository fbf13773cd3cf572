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
    public static final int STATUS_UPDATE = 0;
    public static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener sListener;
    private static int sNextStatus = STATUS_NO_UPDATE;

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /** The automatic check; with no listener set, a found update shows the dialog by itself. */
    public static void update(Context context) {
        check(context);
    }

    /** The check the user asks for. */
    public static void forceUpdate(Context context) {
        check(context);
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

    private static void check(final Context context) {
        final int status = sNextStatus;
        sNextStatus = STATUS_NO_UPDATE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = new UpdateResponse();
                if (sListener != null) {
                    sListener.onUpdateReturned(status, response);
                } else if (status == STATUS_UPDATE) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }
}
