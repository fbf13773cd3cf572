package com.beltarel.video;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.beltarel.video";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "app_update";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
}
