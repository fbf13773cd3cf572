/*
 * Drives login under Robolectric, with BackendServer answering the user-name form. Third-party
 * screens are never opened: the test captures the intent the app starts for a result and answers
 * it with a made-up result. Before each test, the login singletons are cleared and the cookie
 * store emptied, so no login carries over. Success is checked through the session cookie, the
 * saved nickname, the home screen's login area and the status of the last broadcast.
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
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltarel.video.R;
import com.beltarel.video.TestSupport;
import com.beltarel.video.data.manager.CookiesManager;
import com.beltarel.video.data.manager.login.LoginManager;
import com.beltarel.video.data.manager.login.QQLogin;
import com.beltarel.video.data.manager.login.WeiBoLogin;
import com.beltarel.video.server.BackendServer;
import com.weibo.image.ext.core.display.CircleBitmapDisplayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = BackendServer.startWithProxy();
        // Clears the cached login instances so each test starts as a fresh app start would.
        restart();
        CookiesManager.getStance().cleanCookieStore();
    }

    /** Forgets the app's singletons, as a new start of the app does. */
    private static void restart() throws Exception {
        // Each class keeps its instance in a private static field named stance; reflection sets it
        // to null.
        for (Class<?> c : new Class<?>[]{LoginManager.class, QQLogin.class, WeiBoLogin.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("stance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void normalLogin() {
        HomeMainActivity home = home();
        LoginActivity login = openLogin(home);
        // An empty name is refused first, then an empty password, each with a toast and no dialog
        // shown.
        submit(login, "", "");
        assertEquals("用户名为空，请重新输入", ShadowToast.getTextOfLatestToast());
        submit(login, "zhangsan", "");
        assertEquals("密码为空，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The server takes a user name and password over HTTPS only.
        submit(login, "zhangsan", "wrong");
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // Correct credentials finish the screen, store a VSESSION cookie, save the nickname under
        // user_nickname and update the home screen's login area.
        submit(login, "zhangsan", "123456");
        TestSupport.waitFor(login::isFinishing);
        assertTrue(CookiesManager.getStance().getCookie().startsWith("VSESSION="));
        assertEquals("张三", login.getSharedPreferences("login_info_prefer", Context.MODE_PRIVATE)
                .getString("user_nickname", null));
        assertEquals("张三", text(home, R.id.tv_login));
        assertEquals(View.GONE, home.findViewById(R.id.tv_login_explain).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.setting_logout).getVisibility());
        ImageView avatar = (ImageView) home.findViewById(R.id.iv_user_image);
        // The avatar arrives later and must end up as a circle drawable.
        TestSupport.waitFor(() -> avatar.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
    }

    @Test
    public void qqLogin() {
        // The action and request code 11101 identify the request the app starts for this login.
        thirdPartyLogin(R.id.ll_qq_login, "com.tencent.sso.LOGIN", 11101, "openid", "QQ用户");
    }

    @Test
    public void weiboLogin() {
        thirdPartyLogin(R.id.ll_weibo_login, "com.sina.weibo.sdk.action.SSO_LOGIN", 32973, "uid", "微博用户");
    }

    @Test
    public void registerOpensRegisterPage() {
        LoginActivity login = openLogin(home());
        login.findViewById(R.id.tv_right_name).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                next(login, WebViewActivity.class)).setup().get();
        assertEquals("注册", text(web, R.id.title));
        assertEquals("http://www.courses.example/register/",
                shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    @Test
    public void thirdPartyLoginKeptAcrossStarts() throws Exception {
        LoginActivity login = openLogin(home());
        // Answers the request with a successful result whose openid is 7.
        shadowOf(login).receiveResult(ask(login, R.id.ll_qq_login, "com.tencent.sso.LOGIN", 11101),
                Activity.RESULT_OK, result("openid", "7"));
        TestSupport.waitFor(login::isFinishing);

        // After the singletons are cleared, a new home screen still shows the user from saved
        // preferences.
        restart();
        assertEquals("QQ用户7", text(home(), R.id.tv_login));

        // Setting expires_time one second in the past makes the next start show the logged-out
        // label.
        login.getSharedPreferences("login_info_prefer", Context.MODE_PRIVATE).edit()
                .putLong("expires_time", System.currentTimeMillis() - 1000).commit();
        restart();
        assertEquals("立即登录", text(home(), R.id.tv_login));
    }

    /**
     * A cancelled result must broadcast LOGIN_FAIL and keep the screen. A successful one with id
     * u1234 must finish it, broadcast LOGIN_SUCCESS and show the nickname prefix followed by 1234.
     */
    private void thirdPartyLogin(int button, String action, int code, String idKey, String nickName) {
        HomeMainActivity home = home();
        LoginActivity login = openLogin(home);
        shadowOf(login).receiveResult(ask(login, button, action, code), Activity.RESULT_CANCELED, null);
        TestSupport.waitFor(() -> lastStatus() == LoginManager.LOGIN_FAIL);
        assertFalse(login.isFinishing());

        shadowOf(login).receiveResult(ask(login, button, action, code), Activity.RESULT_OK, result(idKey, "u1234"));
        TestSupport.waitFor(login::isFinishing);
        assertEquals(LoginManager.LOGIN_SUCCESS, lastStatus());
        assertEquals(nickName + "1234", text(home, R.id.tv_login));
    }

    /**
     * Taps the button and checks that the next start-for-result has the expected action and
     * request code; returns its intent so receiveResult can answer that request.
     */
    private static Intent ask(LoginActivity login, int button, String action, int code) {
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        assertEquals(code, asked.requestCode);
        return asked.intent;
    }

    /**
     * Builds result extras: the token token-<id>, expires_in as the string 7776000, and the id
     * under the given key.
     */
    private static Intent result(String idKey, String id) {
        return new Intent().putExtra("access_token", "token-" + id).putExtra("expires_in", "7776000")
                .putExtra(idKey, id);
    }

    /**
     * Reads the status extra of the most recent broadcast the application sent, or 0 if it has
     * none; the list must not be empty.
     */
    private static int lastStatus() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1).getIntExtra(LoginManager.EXT_LOGIN_STATUS_TYPE, 0);
    }

    private static HomeMainActivity home() {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        // Waits until the login label exists before the test reads it.
        TestSupport.waitFor(() -> home.findViewById(R.id.tv_login) != null);
        return home;
    }

    private static LoginActivity openLogin(HomeMainActivity home) {
        home.findViewById(R.id.ll_login_layout).performClick();
        // Tapping the login area must start LoginActivity, which is then built from that intent.
        return Robolectric.buildActivity(LoginActivity.class, next(home, LoginActivity.class)).setup().get();
    }

    private static void submit(LoginActivity login, String userName, String password) {
        ((TextView) login.findViewById(R.id.et_user_name)).setText(userName);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }

    /**
     * Takes the next started intent and fails unless it targets the given screen.
     */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
