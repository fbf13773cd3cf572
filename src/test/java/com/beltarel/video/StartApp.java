/*
 * Drives the app from the splash to the home screen against a running backend server. Each screen
 * is rendered with native graphics into a 720 by 1280 pixel bitmap, and the text of its visible
 * views is printed. The server is stopped in finally even when a step throws.
 */
package com.beltarel.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.video.server.BackendServer;
import com.beltarel.video.ui.HomeMainActivity;
import com.beltarel.video.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): runs the app under Robolectric as Android runs it, with the server stand-in on
 * a loopback port. Writes a PNG of each screen under target/screens/ and prints its visible texts.
 * Not a test: it runs only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.startWithProxy();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(splash, "1-splash");
            // Two seconds of looper time let the splash start the home screen, whose intent is
            // then used to build that activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class, next).setup().get();
            ListView news = (ListView) home.findViewById(R.id.lv_today_news);
            // Waits until the news list's adapter holds more than one entry, so the screen is
            // drawn with data.
            TestSupport.waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 1);
            // The sleep gives background work more time, and waitFor with a true condition idles
            // the main looper once so posted results are applied before the picture is taken.
            Thread.sleep(1000);
            TestSupport.waitFor(() -> true);
            show(home, "2-home");
        } finally {
            server.stop();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 px is the configured 360 by 640 dp at xhdpi, where one dp is two pixels.
        int width = 720, height = 1280;
        TestSupport.layOut(root, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Hidden views and everything under them are skipped, since isShown is false when the view
        // or any ancestor is not visible.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
