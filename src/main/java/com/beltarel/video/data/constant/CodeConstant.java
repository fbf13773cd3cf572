/*
 * Holds the shared server result codes, a Referer header pair, and the keys LoginManager uses to
 * store the session in one SharedPreferences file.
 */
package com.beltarel.video.data.constant;

public class CodeConstant {
	
	/** Token过期异常码 */
    public static final int ACCESSTOKEN_EXPIRED_CODE1 = 21327;
    /**
     * A second code that also marks an expired token.
     */
    public static final int ACCESSTOKEN_EXPIRED_CODE2 = 21332;
	
	/** 通用成功code */
	public static final int CODE_SUCCESS = 200;
	
	/** 通用失败code */
	public static final int CODE_FAIL = 400;
	
	/**
	 * Header name and value that are sent together as a Referer.
	 */
	public static final String HEADER_KEY_REFER = "Referer";
	public static final String HEADER_VALUE_REFER = "http://www.video-host.example";
	
    /**
     * Each key is written by saveLoginData and read back by loadLoginData with the same value
     * type.
     */
    public static final String PREFER_KEY_ACCESS_TOKEN = "access_token";
    public static final String PREFER_KEY_UID = "uid";
    public static final String PREFER_KEY_EXPIRES_IN = "expires_in";
    public static final String PREFER_KEY_EXPIRES_TIME = "expires_time";
    public static final String PREFER_KEY_LOGIN_TYPE = "login_typr";
    public static final String PREFER_KEY_USER_NICKNAME = "user_nickname";
    public static final String PREFER_KEY_USER_AVATAR = "avatar";
    public static final String PREFER_KEY_USER_PAY = "user_pay";
    public static final String PREFER_KEY_USER_INGOT = "user_ingot";
    
    /**
     * Name of the preference file that holds all the keys above; logout clears it whole.
     */
    public static final String PREFER_LOGIN_INFO = "login_info_prefer";
}
