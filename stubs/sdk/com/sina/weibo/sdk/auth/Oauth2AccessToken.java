/*
 * Stand-in for the Weibo SDK's Oauth2AccessToken: a token and its expiry, which is expires_in
 * seconds from the moment the token is made.
 */
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mToken;
    private long mExpiresTime;

    public Oauth2AccessToken(String token, String expiresIn) {
        mToken = token;
        if (expiresIn != null && !expiresIn.equals("0")) {
            mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    /** A token is valid while it is not empty and its expiry is set and still ahead. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mToken) && mExpiresTime != 0 && System.currentTimeMillis() < mExpiresTime;
    }

    /** The expiry in epoch milliseconds; 0 when no expires_in was given. */
    public long getExpiresTime() {
        return mExpiresTime;
    }
}
