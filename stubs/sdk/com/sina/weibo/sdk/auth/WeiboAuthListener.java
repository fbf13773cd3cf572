/*
 * Stand-in for the Weibo SDK's WeiboAuthListener: the callbacks SsoHandler.authorize reports to.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** The values are the extras of the sign-in app's result (access_token, expires_in, uid). */
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
