/*
 * Robolectric tests for the person tab of HomeMainActivity: logging in through LoginActivity,
 * logging out from two different entries, opening About and Feedback, and the toasts or dialog
 * from update checks. Each test gets its own backend server, clears the static `stance` instances
 * and the cookie store, then builds the home screen. The test drives the home screen by clicking
 * its views. When a click starts another screen, `next` takes the Intent that the home screen
 * recorded and builds that screen from it. `idle` moves the main looper's clock forward so that
 * delayed work runs.
 */
package com.beltarel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.beltarel.video.BuildConfig;
import com.beltarel.video.R;
import com.beltarel.video.TestSupport;
import com.beltarel.video.data.manager.CookiesManager;
import com.beltarel.video.data.manager.UmengFeedbackManager;
import com.beltarel.video.data.manager.login.LoginManager;
import com.beltarel.video.server.BackendServer;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    private BackendServer mServer;
    private HomeMainActivity mHome;

    @Before
    public void setUp() throws Exception {
        // Started before the home screen is built, and stopped in tearDown so that each test gets
        // a fresh server.
        mServer = BackendServer.startWithProxy();
        // `set(null, null)` works only on a static field, so this clears the shared instance in
        // both classes and an instance left by an earlier test in the same JVM cannot carry its
        // state into this one.
        for (Class<?> c : new Class<?>[]{LoginManager.class, UmengFeedbackManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("stance");
            f.setAccessible(true);
            f.set(null, null);
        }
        CookiesManager.getStance().cleanCookieStore();
        // Clears any listener left by an earlier test, so that only the app's own handling of the
        // update result is exercised.
        UmengUpdateAgent.setUpdateListener(null);
        mHome = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        // The login entry may not exist right after setup, so the test waits for it before
        // clicking anything.
        TestSupport.waitFor(() -> mHome.findViewById(R.id.tv_login) != null);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void logoutFromPersonTabAndFromSettings() {
        // The full login and logout cycle runs twice: the first time it logs out with
        // `setting_logout` on the tab, the second through `iv_setting`, SettingActivity and
        // `bt_logout`. The check on the next line shows that the first logout disabled settings
        // again.
        for (int entry : new int[]{R.id.setting_logout, R.id.iv_setting}) {
            assertFalse(mHome.findViewById(R.id.iv_setting).isEnabled());
            click(R.id.ll_login_layout);
            // Building LoginActivity from the recorded Intent gives it exactly the extras that the
            // home screen sent.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(LoginActivity.class))
                    .setup().get();
            ((TextView) login.findViewById(R.id.et_user_name)).setText("lisi");
            ((TextView) login.findViewById(R.id.et_password)).setText("654321");
            login.findViewById(R.id.tv_login).performClick();
            // Login finishes only after the server answers, so the test polls for it instead of
            // asserting right away.
            TestSupport.waitFor(login::isFinishing);
            assertTrue(mHome.findViewById(R.id.iv_setting).isEnabled());
            // Plants a WebView cookie so that the `hasCookies` check below proves logout clears
            // WebView cookies, rather than just finding none there.
            CookieManager.getInstance().setCookie("http://www.video-host.example/", "pay=1");

            click(entry);
            if (entry == R.id.iv_setting) {
                Activity setting = Robolectric.buildActivity(SettingActivity.class, next(SettingActivity.class))
                        .setup().get();
                setting.findViewById(R.id.bt_logout).performClick();
                // SettingActivity finishes on the same click, but the home screen updates later,
                // which is why the next line waits.
                assertTrue(setting.isFinishing());
            }
            TestSupport.waitFor(() -> mHome.findViewById(R.id.setting_logout).getVisibility() == View.GONE);
            assertEquals(mHome.getString(R.string.immediately_login), text(mHome, R.id.tv_login));
            assertEquals(View.VISIBLE, mHome.findViewById(R.id.tv_login_explain).getVisibility());
            assertTrue(mHome.getSharedPreferences("login_info_prefer", Context.MODE_PRIVATE).getAll().isEmpty());
            assertNull(CookiesManager.getStance().getCookie());
            assertFalse(CookieManager.getInstance().hasCookies());
        }
    }

    @Test
    public void aboutAndFeedback() {
        click(R.id.setting_about);
        Activity about = Robolectric.buildActivity(AboutActivity.class, next(AboutActivity.class)).setup().get();
        assertEquals(about.getString(R.string.app_name), text(about, R.id.tv_about_app_name));
        assertEquals("版本 " + BuildConfig.VERSION_NAME, text(about, R.id.tv_about_version));

        click(R.id.setting_feedback);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, next(FeedbackActivity.class))
                .setup().get();
        // FeedbackActivity only forwards: it starts the conversation action and finishes at once.
        assertEquals("com.umeng.fb.CONVERSATION", shadowOf(feedback).getNextStartedActivity().getAction());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void checkForUpdates() {
        click(R.id.setting_check_update);
        // The second click comes at the same instant as the first, and only one `no_update` toast
        // may result.
        click(R.id.setting_check_update);
        idle(Duration.ZERO);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(mHome.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());

        UmengUpdateAgent.setNextStatusForTest(2);
        click(R.id.setting_check_update);
        // By 1900 ms after the click with status 2 set, there is still no new toast. The `no_wifi`
        // text is checked only after a further click at the 2000 ms mark and another 2 s of
        // idling.
        idle(Duration.ofMillis(1900));
        assertEquals(1, ShadowToast.shownToastCount());
        idle(Duration.ofMillis(100));
        click(R.id.setting_check_update);
        idle(Duration.ofSeconds(2));
        assertEquals(mHome.getString(R.string.no_wifi_when_update), ShadowToast.getTextOfLatestToast());

        UmengUpdateAgent.setNextStatusForTest(3);
        click(R.id.setting_check_update);
        idle(Duration.ofSeconds(2));
        assertEquals(mHome.getString(R.string.time_out_when_update), ShadowToast.getTextOfLatestToast());

        UmengUpdateAgent.setNextStatusForTest(0);
        click(R.id.setting_check_update);
        idle(Duration.ZERO);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // There are three toasts in all (`no_update`, `no_wifi`, `time_out`), because status 0
        // shows a dialog instead of a toast.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    private void click(int id) {
        mHome.findViewById(id).performClick();
    }

    /**
     * Runs the tasks posted to the main looper that fall due within the given time.
     * `Duration.ZERO` runs only the tasks that are already due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(mHome).getNextStartedActivity();
        // Fails at the click that went to the wrong screen, instead of at some later step.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
