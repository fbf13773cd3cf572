/*
 * Runs a Weibo login through the Sina SDK's SsoHandler and reports the outcome to LoginManager.
 * login builds a new handler from the app key, redirect URL and scope, then authorizes with this
 * object as the listener. Activity results reach that handler only through onActivityResult.
 * onComplete turns the returned bundle into a LoginInfo kept in a static field and passes it to
 * reqUserData, while cancel and SDK exceptions report onFailLogin. logout only clears WebView
 * cookies.
 */
package com.beltarel.video.data.manager.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.beltarel.video.VideoApplication;
import com.beltarel.video.data.constant.WeiboConstant;
import com.beltarel.video.data.model.LoginInfo;
import com.beltarel.video.util.LogUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeiBoLogin implements ILoginManager,WeiboAuthListener{
	public static final String TAG = "WeiBoLogin";
	private static WeiBoLogin stance;
	private Context mContext;
	private SsoHandler mSsoHandler;	
	private static LoginInfo mLoginInfo;
	private WeiBoLogin(){
		// Takes the application context, so the singleton holds no reference to an activity.
		mContext = VideoApplication.gContext;
	}
	public static WeiBoLogin getStance(){
		if(stance==null){
			stance = new WeiBoLogin();
		}
		return stance;
	}
	@Override
	public void login(Activity activity) {
		//启动登陆
		mSsoHandler = new SsoHandler(activity, new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", WeiboConstant.WEIBO_REDIRECT_URL, WeiboConstant.SCOPE));
		// Each login replaces the earlier handler, so onActivityResult always forwards to the
		// latest attempt.
		mSsoHandler.authorize(this);
	}
	@Override
	public void onComplete(Bundle values) {
		// If the token is invalid, reqUserData receives a LoginInfo with no fields set.
		parseWeibo(values);
		LoginManager.getStance().reqUserData(mLoginInfo);
	}
	@Override
	public void onCancel() {
		LogUtil.d(TAG,"微博登陆：cancel");
		LoginManager.getStance().onFailLogin();
	}
	@Override
	public void onWeiboException(WeiboException e) {
		LogUtil.d(TAG,"微博登陆：exception"+e.getMessage());
		LoginManager.getStance().onFailLogin();
	}
	
	public LoginInfo getmLoginInfo() {
		return mLoginInfo;
	}
	private void parseWeibo(Bundle values){
		mLoginInfo = new LoginInfo();
	    String  access_token = values.getString("access_token");
	    String expires_in = values.getString("expires_in");
	    // A missing bundle key yields null, which is stored as it is when the session is valid.
	    String uid = values.getString("uid");
		// Wraps token and expires_in so the SDK can judge validity and give an absolute expiry
		// time in milliseconds.
		Oauth2AccessToken accessToken = new Oauth2AccessToken(access_token,expires_in);
		if (accessToken.isSessionValid()) {
			 String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(accessToken.getExpiresTime()));
	           LogUtil.d(TAG , "认证成功: \r\n"+"expires_in: "+expires_in+"\r\n"+"有效期："+date+"\r\n uId："+uid);
	           mLoginInfo.setAccessToken(access_token);
	           mLoginInfo.setExpires(expires_in);
	           mLoginInfo.setExpires_time(accessToken.getExpiresTime());
	           mLoginInfo.setUID(uid);
		}
	}
	
	
	/** 
	  * 清除 WebView 中保存的 cookie
	  */
	 private void clearCookies() { 
	  // createInstance comes first because older Android versions need it before CookieManager is
	  // used. removeAllCookie then drops every WebView cookie in the app, not only Weibo's.
	  CookieSyncManager.createInstance(mContext);
	  CookieManager cookieManager = CookieManager.getInstance();
	  cookieManager.removeAllCookie();
	 }
	 @Override
	 public void logout() {
		 // mLoginInfo and mSsoHandler are left as they are, so getLoginInfo still returns the last
		 // parsed data after logout.
		 clearCookies();
	 }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mSsoHandler!=null){
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * 获得登陆信息
	 */
	public static LoginInfo getLoginInfo(){
		// Returns the same object as getmLoginInfo; it is null until the first onComplete.
		return mLoginInfo;
	}
}
