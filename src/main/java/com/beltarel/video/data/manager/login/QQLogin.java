/*
 * Runs a QQ login through the Tencent QQAuth SDK and hands the result to LoginManager. login
 * creates QQAuth once and starts authorization only when no valid session exists, and
 * onActivityResult passes activity results on to it. The SDK then calls onComplete, onCancel or
 * onError. A JSON response is parsed into a new LoginInfo kept in a static field and passed to
 * reqUserData, while any other outcome reports onFailLogin.
 */
package com.beltarel.video.data.manager.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beltarel.video.data.constant.QQConstant;
import com.beltarel.video.data.model.LoginInfo;
import com.beltarel.video.util.LogUtil;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLogin implements ILoginManager,IUiListener {
	public static final String TAG = "QQLogin";
	
	private static QQLogin stance;
	private QQAuth mQQAuth;
	/**
	 * Static so getLoginInfo can read it without an instance. It is replaced at the start of each
	 * parseData, so a parse that throws leaves a partly filled object here.
	 */
	private static LoginInfo mLoginInfo;
	private Context mContext;
	private QQLogin(){
		
	}
	/**
	 * Creates the instance on the first call; later calls return the same object.
	 */
	public static QQLogin getStance(){
		if(stance==null){
			stance = new QQLogin();
		}
		return stance;
	}
	@Override
	public void login(Activity activity) {
		mContext = activity;
		if(mQQAuth==null){
			mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext()); 
		}
		// With a valid session already present, no authorization starts and no callback fires, so
		// LoginManager gets no result from this call.
		if (!mQQAuth.isSessionValid()){
			mQQAuth.login(activity, QQConstant.SCOPE, this);
	    }
	}
	
	@Override
	public void logout() {
		if(mQQAuth!=null){
			// mContext and mQQAuth are both set only by login, so a logout before any login does
			// nothing.
			mQQAuth.logout(mContext);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mQQAuth!=null){
			mQQAuth.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void onCancel() {
		LoginManager.getStance().onFailLogin();
	}
	@Override
	public void onComplete(Object response) {
		if(response instanceof JSONObject){
			try {
				parseData((JSONObject) response);
				LoginManager.getStance().reqUserData(mLoginInfo);
			} catch (JSONException e) {
				LoginManager.getStance().onFailLogin();
				e.printStackTrace();
			}
		}else{
			LoginManager.getStance().onFailLogin();
		}
	}
	/**
	 * Each getString throws JSONException when its key is missing, and onComplete turns that into
	 * onFailLogin.
	 */
	private void parseData(JSONObject data) throws JSONException{
		mLoginInfo = new LoginInfo();
		String access_token =  data.getString("access_token");
		String expires_in =  data.getString("expires_in");
		String uId = data.getString("openid");
		// expires_in is in seconds; for example "7200" gives now plus 7,200,000 ms, about two
		// hours ahead.
		String expires_time= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + Long.parseLong(expires_in)*1000));
		LogUtil.d(TAG , "认证成功: \r\n"+"expires_in: "+expires_in+"\r\n"+"有效期："+expires_time+"\r\n uId："+uId);
		mLoginInfo.setAccessToken(access_token);
		mLoginInfo.setExpires(expires_in);
		mLoginInfo.setExpires_time(System.currentTimeMillis() + Long.parseLong(expires_in)*1000);
		mLoginInfo.setUID(uId);
	}
	@Override
	public void onError(UiError error) {
		LoginManager.getStance().onFailLogin();
	}
	/**
	 * 获得登陆信息
	 */
	public static LoginInfo getLoginInfo(){
		// Returns null until parseData has run once.
		return mLoginInfo;
	}
}
