/*
 * Declares the name of the app's custom JPush message permission as a constant.
 */
package com.beltarel.video;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.beltarel.video.permission.JPUSH_MESSAGE";
    }
}
