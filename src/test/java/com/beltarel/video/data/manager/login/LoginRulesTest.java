/*
 * Traces the branches of the login validity check, and the mapping from broadcast status codes to
 * the receiver's callbacks.
 */
package com.beltarel.video.data.manager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beltarel.video.data.model.LoginInfo;
import com.beltarel.video.data.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Test
    public void checkLoginValidBranches() {
        LoginInfo info = new LoginInfo();
        info.setLoginType(LoginManager.LOGIN_TYPE_NORMAL);
        // A normal login is invalid without a user and with a user whose id is unset, and valid
        // once the id is 1.
        assertFalse(info.checkLoginValid());
        UserInfo user = new UserInfo();
        info.setUserInfo(user);
        assertFalse(info.checkLoginValid());
        user.setId(1);
        info.setExpires_time(1L);
        assertTrue(info.checkLoginValid());

        info.setLoginType(LoginManager.LOGIN_TYPE_QQ);
        // The other login type is judged by its token. A token whose expiry is 1 ms after the
        // epoch counts as expired, while an expiry of 0 or a future time is accepted.
        assertFalse(info.checkLoginValid());
        info.setAccessToken("token");
        assertFalse(info.checkLoginValid());
        info.setExpires_time(0L);
        assertTrue(info.checkLoginValid());
        info.setExpires_time(System.currentTimeMillis() + 60000);
        assertTrue(info.checkLoginValid());
        // An empty token fails again even with a future expiry.
        info.setAccessToken("");
        assertFalse(info.checkLoginValid());
    }

    @Test
    public void loginBroadcastStatuses() {
        StringBuilder calls = new StringBuilder();
        LoginStatusReceiver receiver = new LoginStatusReceiver() {
            @Override
            public void loginSuccUpdate() {
                calls.append("success ");
            }

            @Override
            public void loginFailUpdate() {
                calls.append("fail ");
            }

            @Override
            public void loginOutUpdate() {
                calls.append("out ");
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        receiver.register(activity);
        // Status 0 and an intent with another action must both be ignored, so only three callbacks
        // are recorded, in the order sent.
        for (int status : new int[]{LoginManager.LOGIN_SUCCESS, LoginManager.LOGIN_FAIL, LoginManager.LOGIN_OUT, 0}) {
            activity.sendBroadcast(new Intent(LoginManager.LOGIN_BROADCAST_ACTION_NAME)
                    .putExtra(LoginManager.EXT_LOGIN_STATUS_TYPE, status));
        }
        activity.sendBroadcast(new Intent("other").putExtra(LoginManager.EXT_LOGIN_STATUS_TYPE, 1));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success fail out ", calls.toString());
    }
}
