/*
 * Stand-in for the QQ sign-in SDK's IUiListener: the callbacks QQAuth.login reports its result to.
 */
package com.tencent.tauth;

public interface IUiListener {

    /** A signed-in result; the response is a JSONObject of what the sign-in app handed back. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
