/*
 * Offers three ways to sign in: username and password, and two third-party logins. Each one sets
 * the login type and credentials on the LoginManager instance, then calls login with this
 * activity, and onActivityResult forwards results to the same manager. A login status receiver
 * registered in onCreate finishes the activity on success and is unregistered in onDestroy. The
 * right-hand title text opens the registration page in a WebViewActivity.
 */
package com.beltarel.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltarel.video.R;
import com.beltarel.video.data.manager.login.LoginManager;
import com.beltarel.video.data.manager.login.LoginStatusReceiver;
import com.beltarel.video.ui.base.BaseActivity;
import com.beltarel.video.ui.base.InitViewInterface;

public class LoginActivity extends BaseActivity implements InitViewInterface, View.OnClickListener {

    private ImageButton mBackImageView;
    private TextView mTitleTxt;
    private TextView mRightNameTxt;
    private TextView mLoginTxt;
    private LinearLayout mSinaLoginView;
    private EditText mUsernameExt;
    private EditText mPasswordExt;
    private LinearLayout mQQLoginView;
    /**
     * Created together with the activity, so the instance registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private LoginStatusReciverImpl loginStatusReciverImpl = new LoginStatusReciverImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up right after setContentView, because initUIData and initListener both
        // need the fields that initView fills.
        setContentView(R.layout.act_login);
        initView();
        initUIData();
        initListener();
        loginStatusReciverImpl.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mBackImageView = (ImageButton) findViewById(R.id.ib_back);
        mTitleTxt = (TextView) findViewById(R.id.title);
        mRightNameTxt = (TextView) findViewById(R.id.tv_right_name);
        mLoginTxt = (TextView) findViewById(R.id.tv_login);
        mSinaLoginView = (LinearLayout) findViewById(R.id.ll_weibo_login);
        mUsernameExt = (EditText) findViewById(R.id.et_user_name);
        mPasswordExt = (EditText) findViewById(R.id.et_password);
        mQQLoginView = (LinearLayout) findViewById(R.id.ll_qq_login);
    }

    @Override
    public void initUIData() {
        mTitleTxt.setText(R.string.login_name);
        mRightNameTxt.setText(R.string.register_name);
    }

    @Override
    public void initListener() {
        mBackImageView.setOnClickListener(this);
        mLoginTxt.setOnClickListener(this);
        mSinaLoginView.setOnClickListener(this);
        mQQLoginView.setOnClickListener(this);
        mRightNameTxt.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each view wired in initListener has its own case, and any other id is ignored.
        switch (id) {
            case R.id.tv_login:
                normalLogin();
                break;
            case R.id.ll_weibo_login:
                weiboLogin();
                break;
            case R.id.ll_qq_login:
                qqLogin();
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_right_name:
                WebViewActivity.launch(this, "http://www.courses.example/register/", getString(R.string.register_name));
                break;
            default:
                break;
        }
    }

    private void qqLogin() {
        // The third-party methods pass null credentials.
        LoginManager.getStance().updateLogin(LoginManager.LOGIN_TYPE_QQ, null, null);
        LoginManager.getStance().login(LoginActivity.this);
    }

    private void weiboLogin() {
        LoginManager.getStance().updateLogin(LoginManager.LOGIN_TYPE_SINA, null, null);
        LoginManager.getStance().login(LoginActivity.this);
    }

    private void normalLogin() {
        // The username is checked before the password, so at most one toast shows per tap; both
        // must be non-empty before the manager is called.
        String userName = mUsernameExt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(this, "用户名为空，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            String password = mPasswordExt.getText().toString();
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "密码为空，请重新输入", Toast.LENGTH_SHORT).show();
            } else {
                // The password is passed to updateLogin before the username.
                LoginManager.getStance().updateLogin(LoginManager.LOGIN_TYPE_NORMAL, password, userName);
                LoginManager.getStance().login(LoginActivity.this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from screens started during login reach the manager before the default handling
        // runs.
        LoginManager.getStance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the receiver stops acting once the activity
        // is destroyed.
        unregisterReceiver(loginStatusReciverImpl);
        super.onDestroy();
    }

    /**
     * Only success has an effect, which is closing the screen; a failure leaves it open for
     * another try.
     */
    private class LoginStatusReciverImpl extends LoginStatusReceiver {

        @Override
        public void loginSuccUpdate() {
            LoginActivity.this.finish();
        }

        @Override
        public void loginFailUpdate() {

        }
    }
}
