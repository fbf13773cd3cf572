/*
 * Holds the data of one login: the access token, its expiry, the third-party user id and the app's
 * own UserInfo. The QQ and Weibo login classes fill it from SDK responses. checkLoginValid decides
 * whether the session can still be used, judging internal logins by user id and every other login
 * type by token and expiry time.
 */
package com.beltarel.video.data.model;

import android.text.TextUtils;

import com.beltarel.video.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginInfo {
	public static final int CODE_SUCCEED = 1;//数据请求成功
	public static final int ACCOUNT_EXCEPTION = -1005;//账号异常
	public static final int PASSWORD_IS_WRONG = -100;//密码不正确错误
	private String access_token;
	private UserInfo userInfo;
	/**
	 * Absolute expiry in epoch milliseconds; checkLoginValid treats 0 as never expiring.
	 */
	private long expiresTime;//过期时间
	private String uid;//第三方平台id
	private String expires_in;//过期时间差
	private int loginType;//登录类型，1为内部登录

	public String getAccessToken() {
		return access_token;
	}

	public void setAccessToken(String access_token) {
		this.access_token = access_token;
	}

	public String getExpires() {
		return expires_in;
	}

	public void setExpires(String expires_in) {
		this.expires_in = expires_in;
	}

	public long getExpires_time() {
		return expiresTime;
	}

	public void setExpires_time(long expires_time) {
		this.expiresTime = expires_time;
	}

	public String getUID() {
		return uid;
	}

	public void setUID(String data) {
		this.uid = data;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean checkLoginValid() {
        LogUtil.d("检查登录是否过期");
        boolean isValid = false;
        // An internal login (type 1) is valid only when a UserInfo with a positive id is attached;
        // its token is not checked.
        if (loginType== 1){
	        if(userInfo!=null&&userInfo.getId()>0){
	        	isValid = true;
	        }
        }else{
	        try {
	            if (TextUtils.isEmpty(access_token)){
	            	LogUtil.d("检查登录是否过期：accessToken过期");
	            }else if (expiresTime==0||System.currentTimeMillis() < expiresTime){
	            	String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(expiresTime));
	            	LogUtil.d("检查登录是否过期：正常，accessToken过期时间="+date);
	            	isValid = true;
	            }else{
	            	LogUtil.d("检查登录是否过期：accessToken过期");
	            }
	        } catch (Throwable e) {
	        	LogUtil.d("检查登录是否过期：异常");
	        }
        }
        return isValid;
    }

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
