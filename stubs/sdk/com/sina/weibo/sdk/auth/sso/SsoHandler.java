/*
 * Stand-in for the Weibo SDK's SsoHandler: authorize starts the Weibo sign-in app for a result
 * (ACTION_LOGIN); the result the activity forwards to authorizeCallBack reaches the listener.
 * RESULT_OK gives onComplete with the result's extras (access_token, expires_in, uid), a result
 * carrying an "error" extra gives onWeiboException, anything else onCancel.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    /** The action of the intent that asks the Weibo sign-in app for a login. */
    public static final String ACTION_LOGIN = "com.sina.weibo.sdk.action.SSO_LOGIN";
    public static final int REQUEST_CODE_SSO_AUTH = 32973;

    private Activity mActivity;
    private AuthInfo mAuthInfo;
    private WeiboAuthListener mListener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mActivity = activity;
        mAuthInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        mListener = listener;
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("appKey", mAuthInfo.getAppKey());
        intent.putExtra("redirectUri", mAuthInfo.getRedirectUrl());
        intent.putExtra("scope", mAuthInfo.getScope());
        try {
            mActivity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
        } catch (ActivityNotFoundException e) {
            // Without a sign-in app this stub reports an error, while the Weibo SDK's authorize
            // falls back to its web sign-in page.
            listener.onWeiboException(new WeiboException("no Weibo sign-in app"));
        }
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || mListener == null) {
            return;
        }
        WeiboAuthListener listener = mListener;
        mListener = null;
        Bundle extras = data != null ? data.getExtras() : null;
        if (extras != null && extras.containsKey("error")) {
            listener.onWeiboException(new WeiboException(extras.getString("error")));
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(extras != null ? extras : new Bundle());
        } else {
            listener.onCancel();
        }
    }
}
