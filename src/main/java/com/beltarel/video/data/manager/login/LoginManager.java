/*
 * Singleton that runs login for normal, Sina and QQ accounts and holds the session. A caller first
 * picks the type with updateLogin, which sets the server URL and, for Sina and QQ, the provider
 * that login, logout and onActivityResult delegate to. login then either calls reqUserData
 * directly or hands off to the provider. reqUserData posts the credentials or the token held in
 * its LoginInfo, and the reply is parsed into UserInfo, saved to SharedPreferences and announced
 * by a broadcast. Saved data is reloaded when the singleton is first made and is kept only while
 * it is still valid.
 */
package com.beltarel.video.data.manager.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.beltarel.video.R;
import com.beltarel.video.VideoApplication;
import com.beltarel.video.data.constant.CodeConstant;
import com.beltarel.video.data.constant.HostUrlConstant;
import com.beltarel.video.data.manager.CookiesManager;
import com.beltarel.video.data.model.LoginInfo;
import com.beltarel.video.data.model.UserInfo;
import com.beltarel.video.data.parse.SimpleParser;
import com.beltarel.video.network.ITaskFinishListener;
import com.beltarel.video.network.RequestTask;
import com.beltarel.video.network.TaskParams;
import com.beltarel.video.network.TaskResult;
import com.beltarel.video.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginManager implements ILoginManager, ITaskFinishListener{
    public static final String TAG = "LoginManager";
    
    public static final int LOGIN_TYPE_UNKNOWN = 0;
    public static final int LOGIN_TYPE_NORMAL = 1;
    public static final int LOGIN_TYPE_SINA = 2;
    public static final int LOGIN_TYPE_QQ = 3;
    
    /**
     * Extra key of the status broadcast; its value is LOGIN_SUCCESS, LOGIN_FAIL or LOGIN_OUT.
     */
    public static final String EXT_LOGIN_STATUS_TYPE = "login_status_type";
    public static final int LOGIN_SUCCESS = 1; 
    public static final int LOGIN_FAIL = 2; 
    public static final int LOGIN_OUT = 3; 
    
    /**
     * Action of the status broadcast; receivers must register for this exact string.
     */
    public static final String LOGIN_BROADCAST_ACTION_NAME = "com_beltarel_video_login_broadcast_name";
    
    /**
     * Current session. It is null when nothing valid was saved and after logout, and each request
     * replaces it with the object passed to reqUserData.
     */
    private LoginInfo mLoginInfo;
    private ProgressDialog loginProgressDlg;
    
    /**
     * Provider to delegate to. It is null for a normal login, and updateLogin leaves it unchanged
     * for an unknown type.
     */
    private ILoginManager mLoginExecutor;
    private static LoginManager stance;
    private int loginType = LOGIN_TYPE_UNKNOWN;
    /**
     * Only the most recent request is tracked; clearTask cancels the previous one before a new one
     * starts.
     */
    private RequestTask mReqLoginInfoTask;
    /**
     * Activity from the last login call, used as the window context of the progress dialog.
     */
    private Activity mActivity;
    private String password;
    private String userName;
    /**
     * Endpoint chosen by updateLogin; it stays null until a known type has been set.
     */
    private String url;
    private Context mContext;

    private LoginManager() {
        mContext = VideoApplication.gContext;
        // Restores the saved session, so the first getStance call reads SharedPreferences on the
        // calling thread.
        loadLoginData();
    }
    
    public static LoginManager getStance() {
        // Made lazily on first use, which must come after VideoApplication.onCreate because the
        // constructor takes gContext.
        if (stance == null) {
            stance = new LoginManager();
        }
        
        return stance;
    }
    
    public void updateLogin(int loginType, String password, String userName) {
        this.loginType = loginType;
        this.password = password;
        this.userName = userName;
        
        // Example: LOGIN_TYPE_QQ selects QQLogin and the QQ login URL, while LOGIN_TYPE_UNKNOWN
        // keeps whatever executor and URL an earlier call set.
        switch (this.loginType) {
            case LOGIN_TYPE_NORMAL:
                mLoginExecutor = null;
                url = HostUrlConstant.NORMAL_LOGIN_URL; 
                break;
            case LOGIN_TYPE_SINA:
                mLoginExecutor = WeiBoLogin.getStance();
                url = HostUrlConstant.SINA_LOGIN_URL; 
                break;
            case LOGIN_TYPE_QQ:
                mLoginExecutor = QQLogin.getStance();
                url = HostUrlConstant.QQ_LOGIN_URL; 
                break;
            default:
                break;
        }
    }

    @Override
    public void login(Activity context) {
        // Kept for showProgressDlg, which needs an Activity, so reqUserData relies on login having
        // been called first.
        mActivity = context;
        
        // A normal login starts from an empty LoginInfo because the credentials come from the
        // fields. With no known type and no executor, nothing happens and no status is broadcast.
        if (loginType == LOGIN_TYPE_NORMAL){
            reqUserData(new LoginInfo());   // 普通登录, 触发网络请求
        } else if (mLoginExecutor != null) {
            mLoginExecutor.login(context);  // qq or 微博登录触发
        }
    }
    
    private void showProgressDlg() {
        // Dismisses any earlier dialog so at most one is showing.
        clearLoginDlg();

        loginProgressDlg = new ProgressDialog(mActivity);
        loginProgressDlg.setMessage("正在登录中，请稍后..."); 
        loginProgressDlg.show();
    }

    @Override
    public void logout() {

        // Provider logout runs first, then local data and cookies are cleared and the broadcast
        // goes out, even if no one was logged in.
        if (mLoginExecutor != null) {
            mLoginExecutor.logout();
        }
        
        clearLoginInfo();
        clearCookies();
        notifyLoginStatus(LOGIN_OUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mLoginExecutor != null) {
            mLoginExecutor.onActivityResult(requestCode, resultCode, data);
        } 
    }

    /**
     * 请求用户信息
     */
    public void reqUserData(LoginInfo loginInfo) {
        // Must be assigned before getPostParams, which reads the token and UID from it. The login
        // type is stamped here so it gets saved with the session.
        mLoginInfo = loginInfo; 
        mLoginInfo.setLoginType(loginType);
        
        showProgressDlg();
        clearTask();

        mReqLoginInfoTask = new RequestTask(new SimpleParser(UserInfo.class));
        mReqLoginInfoTask.setPostParams(getPostParams());
        
        TaskParams taskParams = new TaskParams();
        taskParams.put("url", url);
        taskParams.put("httpmethod", "POST");
        mReqLoginInfoTask.setTaskFinishListener(this);
        // Keeps the cookies from the login response; clearCookies drops them again on logout.
        mReqLoginInfoTask.setNeedSaveCookieStore(true);
        mReqLoginInfoTask.execute(taskParams);
    }

    /**
     * Builds the form body for the current type, and an unknown type yields an empty list.
     * Concatenating with "" sends a null value as the text null.
     */
    private List<NameValuePair> getPostParams() {
        List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
        
        switch (loginType){
            case LOGIN_TYPE_NORMAL:
                paramsList.add(new BasicNameValuePair("username", "" + userName));
                paramsList.add(new BasicNameValuePair("password", "" + password));
                break;
            // Sina sends the access token both as accessToken and as code, with the UID as openId.
            case LOGIN_TYPE_SINA:
                paramsList.add(new BasicNameValuePair("accessToken", "" + mLoginInfo.getAccessToken()));
                paramsList.add(new BasicNameValuePair("openId", "" + mLoginInfo.getUID()));
                paramsList.add(new BasicNameValuePair("code", "" + mLoginInfo.getAccessToken()));
                break;
            case LOGIN_TYPE_QQ:
                paramsList.add(new BasicNameValuePair("accessToken", "" + mLoginInfo.getAccessToken()));
                paramsList.add(new BasicNameValuePair("openId", "" + mLoginInfo.getUID()));
                break;
            default:
                break;
        }
        
        return paramsList;
    }
    
    private void clearTask() {
        if (mReqLoginInfoTask != null) {
            mReqLoginInfoTask.cancel(true);
            mReqLoginInfoTask = null;
        }
    }
    
    @Override
    public void onTaskFinished(TaskResult taskResult) {
        // Success needs a non-null result with state code 200 and a UserInfo body; anything else
        // shows a toast and ends in LOGIN_FAIL.
        if (taskResult != null && taskResult.getStateCode() == CodeConstant.CODE_SUCCESS){
            if (taskResult.getContent() instanceof UserInfo){
                UserInfo userInfo = (UserInfo) taskResult.getContent();
                // Attaches the user to the LoginInfo set by reqUserData and persists it before
                // announcing success.
                mLoginInfo.setUserInfo(userInfo);

                saveLoginData();
                notifyLoginStatus(LOGIN_SUCCESS);
                // Returns early so the failure broadcast below is skipped.
                return;
            } else {
                // A 200 reply whose body is not UserInfo shows that body's text as the message.
                Toast.makeText(mContext, taskResult.getContent().toString(), Toast.LENGTH_SHORT).show();                
            }
        } else {
            Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        
        notifyLoginStatus(LOGIN_FAIL);
    }
    
    /**
     * 通知登录失败
     */
    public void onFailLogin(){
        notifyLoginStatus(LOGIN_FAIL);
    }
    
    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public boolean isLoginValid(){
        // False when nothing is loaded; otherwise LoginInfo.checkLoginValid decides.
        return mLoginInfo != null ? mLoginInfo.checkLoginValid() : false;
    }
    
    private void loadLoginData() {
        LogUtil.d(TAG, "读取上次登录数据");
        // Reset first, so any failure below leaves the user logged out.
        mLoginInfo = null;
        
        try {
            SharedPreferences sp = mContext.getSharedPreferences(CodeConstant.PREFER_LOGIN_INFO, Context.MODE_PRIVATE);

            // 用户信息
            String accessToken = sp.getString(CodeConstant.PREFER_KEY_ACCESS_TOKEN, null);
            
            // The access token decides whether a session was saved at all; the other keys are read
            // only when it is present.
            if (!TextUtils.isEmpty(accessToken)) {
                LogUtil.d(TAG, "读取上次登录数据：已经登录账号");
                // 用户信息 
                String nickName = sp.getString(CodeConstant.PREFER_KEY_USER_NICKNAME, null);
                String uid = sp.getString(CodeConstant.PREFER_KEY_UID, null);
                String avatar = sp.getString(CodeConstant.PREFER_KEY_USER_AVATAR, null);
                String expires = sp.getString(CodeConstant.PREFER_KEY_EXPIRES_IN, null);
                // Defaults when a key is missing: unknown type, expiry time -1, pay 0 and ingot 0.
                int loginTypr = sp.getInt(CodeConstant.PREFER_KEY_LOGIN_TYPE, LOGIN_TYPE_UNKNOWN);
                long expiresTime = sp.getLong(CodeConstant.PREFER_KEY_EXPIRES_TIME, -1);
                float pay = sp.getFloat(CodeConstant.PREFER_KEY_USER_PAY, 0f);
                int ingot = sp.getInt(CodeConstant.PREFER_KEY_USER_INGOT, 0);
               
                LoginInfo tempLoginInfo = new LoginInfo();
                tempLoginInfo.setUID(uid);
                tempLoginInfo.setExpires(expires);
                tempLoginInfo.setAccessToken(accessToken);
                tempLoginInfo.setExpires_time(expiresTime);
                tempLoginInfo.setLoginType(loginTypr);
                
                UserInfo userInfo = new UserInfo();
                userInfo.setAvatar(avatar);
                userInfo.setNickName(nickName);
                userInfo.setIngot(ingot);
                userInfo.setPay(pay);
                
                tempLoginInfo.setUserInfo(userInfo);
                
                // An invalid session is not loaded, but its preferences stay on disk until the
                // next save or logout.
                if (tempLoginInfo.checkLoginValid()) {
                    mLoginInfo = tempLoginInfo;
                    LogUtil.d(TAG, "读取上次登录数据：已经登录账号：未过期");
                 } else {
                    LogUtil.d(TAG, "读取上次登录数据：已经登录账号：过期，需要重新登陆");
                 }
                
            } else {
                LogUtil.d(TAG, "读取上次登录数据：没有任何登录信息");
            }
        } catch (Throwable e){
            LogUtil.e(e);
            LogUtil.d(TAG, "读取上次登录数据：异常");   
        }
    }
    
    private void clearLoginInfo(){
        mLoginInfo = null;

        // 清除本地保存的登录数据
        SharedPreferences preferences = mContext.getSharedPreferences(CodeConstant.PREFER_LOGIN_INFO, 
                Context.MODE_PRIVATE);

        // 获取Preference的编辑器
        SharedPreferences.Editor editor = preferences.edit();
        // Clears the whole login preference file, and commit writes it synchronously.
        editor.clear();
        editor.commit();
    }
    
    private void clearCookies() {
        // remove all cookies
        CookiesManager.getStance().cleanCookieStore();

        // Both the app's own cookie store and the WebView cookie store are emptied.
        // CookieSyncManager is created before CookieManager is used, as older Android versions
        // require.
        CookieSyncManager.createInstance(VideoApplication.gContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    private void saveLoginData(){
        LogUtil.d(TAG, "保存登录数据");
        if (mLoginInfo != null) {
            try{
                // 保存到SharedPreferences
                SharedPreferences sp = mContext.getSharedPreferences(
                        CodeConstant.PREFER_LOGIN_INFO, Context.MODE_PRIVATE);

                // 获取Preference的编辑器
                SharedPreferences.Editor editor = sp.edit();
                // Keys and value types must match loadLoginData: the type as an int, the expiry
                // time as a long and pay as a float.
                editor.putString(CodeConstant.PREFER_KEY_UID,  mLoginInfo.getUID());
                editor.putInt(CodeConstant.PREFER_KEY_LOGIN_TYPE,  mLoginInfo.getLoginType());
                editor.putString(CodeConstant.PREFER_KEY_ACCESS_TOKEN,  mLoginInfo.getAccessToken());
                editor.putString(CodeConstant.PREFER_KEY_EXPIRES_IN,  mLoginInfo.getExpires());
                editor.putLong(CodeConstant.PREFER_KEY_EXPIRES_TIME,  mLoginInfo.getExpires_time());
                
                UserInfo u = mLoginInfo.getUserInfo();
                // Without a UserInfo, only the session fields are written.
                if (u != null){
                    editor.putString(CodeConstant.PREFER_KEY_USER_AVATAR,  u.getAvatar());
                    editor.putString(CodeConstant.PREFER_KEY_USER_NICKNAME,  u.getNickName());
                    editor.putInt(CodeConstant.PREFER_KEY_USER_INGOT,  u.getIngot());
                    editor.putFloat(CodeConstant.PREFER_KEY_USER_PAY,  u.getPay());
                }
                editor.commit();
                LogUtil.d(TAG, "保存登录数据：成功");
            } catch(Throwable e){
                // Save errors are only logged; the in-memory session stays usable.
                LogUtil.d(TAG, "保存登录数据：异常");
            }
            
        } else {
            LogUtil.d(TAG, "保存登录数据：失败, 空");
        }
    }
    
    /**
     * Dismisses the progress dialog before broadcasting, so every outcome ends the dialog.
     */
    private void notifyLoginStatus(int loginStatus) {
        clearLoginDlg();

        Intent intent = new Intent(LOGIN_BROADCAST_ACTION_NAME);
        intent.putExtra(EXT_LOGIN_STATUS_TYPE, loginStatus);
        // Sent through the application context, so it does not depend on mActivity.
        mContext.sendBroadcast(intent);
    }
    
    private void clearLoginDlg() {
        if (loginProgressDlg != null) {
            loginProgressDlg.dismiss();
            // Nulling the field makes a repeated call do nothing.
            loginProgressDlg = null;
        }
    }
}
