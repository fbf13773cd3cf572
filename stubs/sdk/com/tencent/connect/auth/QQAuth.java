/*
 * Stand-in for the QQ sign-in SDK's QQAuth: login starts the sign-in app for a result (ACTION_LOGIN);
 * the result the activity forwards to onActivityResult reaches the IUiListener. RESULT_OK gives
 * onComplete with a JSONObject of the result's extras (access_token, expires_in, openid), a result
 * carrying an "error" extra gives onError, anything else onCancel. The session is the token of the
 * last completed result until it expires or logout clears it.
 */
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QQAuth {
    /** The action of the intent that asks the QQ sign-in app for a login. */
    public static final String ACTION_LOGIN = "com.tencent.sso.LOGIN";
    public static final int REQUEST_LOGIN = 11101;

    private String mAppId;
    private IUiListener mListener;
    private String mAccessToken;
    private long mExpiresTime;

    private QQAuth(String appId) {
        mAppId = appId;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }

    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mExpiresTime;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        mListener = listener;
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("app_id", mAppId);
        intent.putExtra("scope", scope);
        try {
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            // Without a sign-in app this stub reports an error, while the QQ SDK's login falls
            // back to a web sign-in page.
            listener.onError(new UiError(-1, "no QQ sign-in app", e.getMessage()));
        }
    }

    public void logout(Context context) {
        mAccessToken = null;
        mExpiresTime = 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN || mListener == null) {
            return;
        }
        IUiListener listener = mListener;
        mListener = null;
        Bundle extras = data != null ? data.getExtras() : null;
        if (extras != null && extras.containsKey("error")) {
            listener.onError(new UiError(-1, extras.getString("error"), extras.getString("error_description")));
        } else if (resultCode == Activity.RESULT_OK) {
            Map<String, Object> values = new HashMap<String, Object>();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    values.put(key, extras.get(key));
                }
            }
            JSONObject response = new JSONObject(values);
            mAccessToken = response.optString("access_token", null);
            mExpiresTime = System.currentTimeMillis() + response.optLong("expires_in") * 1000;
            listener.onComplete(response);
        } else {
            listener.onCancel();
        }
    }
}
