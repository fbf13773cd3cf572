/*
 * Runs on the crashing thread as its uncaught-exception hook: it writes a timestamped trace to a
 * file and then chains to the earlier default, so the usual crash handling still follows.
 */
package com.beltarel.video.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends an uncaught exception's stack trace, after the time it happened, to crash.log in the
 * app's files dir, then hands the exception on to the handler that was the default before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String CRASH_FILE_NAME = "crash.log";

    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler(Context context) {
        mContext = context;
        // Captures whichever handler is the default at construction; the chain is fixed at that
        // moment, so a handler installed later is never called from here.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File file = new File(mContext.getFilesDir(), CRASH_FILE_NAME);
        PrintWriter writer = null;
        try {
            // Append mode keeps earlier crashes in the same file, with each entry followed by a
            // blank line.
            writer = new PrintWriter(new FileWriter(file, true));
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            ex.printStackTrace(writer);
            writer.println();
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            // Closing flushes the text before the default handler runs, and that handler may end
            // the process.
            if (writer != null) {
                writer.close();
            }
        }

        // With no earlier handler, the exception goes no further than this log.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
