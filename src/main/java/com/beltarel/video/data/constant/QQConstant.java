/*
 * Holds the QQ app key and a null scope for QQ login.
 */
package com.beltarel.video.data.constant;

public class QQConstant {
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    public static final String SCOPE = null;
}
