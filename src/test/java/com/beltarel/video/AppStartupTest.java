/*
 * Checks what the application does on start: one launcher shortcut broadcast pointing at the
 * splash screen, the shortcut flag in preferences, a .nomedia file, the video.db database, and a
 * crash handler. That handler writes crash.log and then passes the crash on. onCreate is then run
 * a second time to show that no second shortcut is made and that the image disk cache is set up
 * again.
 */
package com.beltarel.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.beltarel.video.db.DBService;
import com.beltarel.video.ui.SplashActivity;
import com.beltarel.video.util.CrashHandler;
import com.beltarel.video.util.PreferenceUtil;
import com.beltarel.video.util.StorageUtil;
import com.weibo.image.SinaImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppStartupTest {

    @Test
    public void startUpMakesShortcutOnceAndSetsUpCacheDatabaseAndCrashLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The start's file, database and crash log set-up runs on a thread of its own.
        TestSupport.waitFor(() -> crashHandlerOf(app));
        assertEquals(1, shortcuts(app));
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SplashActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(PreferenceUtil.getBoolean("key_is_create_short_cut"));
        assertTrue(new File(app.getExternalFilesDir(null), ".nomedia").exists());
        assertTrue(DBService.getWritableDatabase().getPath().endsWith("video.db"));

        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // Installed before the second onCreate, so the crash handler made there keeps this lambda
        // as the handler to pass crashes on to, and the array records what it receives.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        try {
            // Destroying the image loader first makes the second start initialise it again, which
            // the disk cache directory check below confirms.
            SinaImageLoader.destroy();
            synchronized (DBService.class) {
                ((VideoApplication) app).onCreate();
                // The main thread does not wait for that thread, which DBService.init holds here.
                assertFalse(crashHandlerOf(app));
            }
            // Once the lock is released the start's thread can finish and install a fresh crash
            // handler bound to this application.
            TestSupport.waitFor(() -> crashHandlerOf(app));
            // Still one shortcut broadcast after the second start, so a repeated start does not
            // make another.
            assertEquals(1, shortcuts(app));
            assertEquals(new File(StorageUtil.getDirByType(23)), SinaImageLoader.getDiskCache().getDirectory());
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            RuntimeException crash = new RuntimeException("crash for the log");
            handler.uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, handedOn[0]);
            // The log must hold the exception and a stack frame from this test method, whose name
            // appears in the trace.
            String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.log").toPath()), "UTF-8");
            assertTrue(log.contains("RuntimeException: crash for the log"));
            assertTrue(log.contains("startUpMakesShortcutOnce"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static boolean crashHandlerOf(Application app) {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Reads the private mContext by reflection so that only a CrashHandler bound to this
        // application counts.
        return handler instanceof CrashHandler && ReflectionHelpers.getField(handler, "mContext") == app;
    }

    private static long shortcuts(Application app) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }
}
