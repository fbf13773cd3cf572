/*
 * Checks start-up under Robolectric. It covers the application class, the splash screen handing
 * over to the home screen at the two-second mark, and the home screen's three pages with one tab
 * per title. A backend server is started with a proxy before each test and stopped after it.
 */
package com.beltarel.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltarel.video.server.BackendServer;
import com.beltarel.video.ui.HomeMainActivity;
import com.beltarel.video.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = BackendServer.startWithProxy();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void appStartsThroughSplashToHomeWithThreeTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VideoApplication);
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idles the main looper until 1999 ms after the uptime taken before the splash was built,
        // so a handover due at 2000 ms must not have fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // One more millisecond reaches the 2000 ms mark, when the home screen must have been
        // started and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        String[] titles = home.getResources().getStringArray(R.array.fragment_name);
        // The tab strip's first child holds one TextView per page, compared in order with the
        // fragment_name titles.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.pager_tab)).getChildAt(0);
        assertEquals(titles.length, tabs.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
    }
}
