/*
 * Shows the user center: a login header with avatar and name, plus entries for settings, about,
 * feedback, the update check and logout. initView binds the views, registers a login-status
 * receiver on the host activity, draws the header from LoginManager's current state and then wires
 * the entries to onClick. The header is painted only by two methods, one for a valid login and one
 * for none. The first draw and the receiver's callbacks both go through them. onDestroy
 * unregisters the receiver that initView registered.
 */
package com.beltarel.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.badoo.mobile.util.WeakHandler;
import com.beltarel.video.R;
import com.beltarel.video.data.manager.login.LoginManager;
import com.beltarel.video.data.manager.login.LoginStatusReceiver;
import com.beltarel.video.data.model.UserInfo;
import com.beltarel.video.ui.base.BaseFragment;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.weibo.image.SinaImageLoader;

/**
 * The user info center.
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.iv_setting)
    ImageView mSettingView;

    @InjectView(R.id.iv_user_image)
    ImageView mUserImageView;

    @InjectView(R.id.tv_login)
    TextView mUserNameTxt;

    @InjectView(R.id.tv_login_explain)
    TextView mLookInfoTxt;

    @InjectView(R.id.setting_logout)
    TextView mLogoutTxt;

    @InjectView(R.id.setting_about)
    TextView mAboutTxt;

    @InjectView(R.id.setting_feedback)
    TextView mFeedbackTxt;

    @InjectView(R.id.setting_check_update)
    TextView mCheckUpdate;

    @InjectView(R.id.ll_login_layout)
    LinearLayout mLoginLayout;

    /**
     * Posts the delayed reset of mIsUpdating after an update check returns. It is created in
     * initView.
     */
    private WeakHandler mWeakHandler;

    /**
     * True from the start of an update check until 2 seconds after its result arrives. While it is
     * true, taps on the check-update entry do nothing.
     */
    private boolean mIsUpdating = false;

    /**
     * Created with the fragment, registered in initView and unregistered in onDestroy. It repaints
     * the header after a login, a failed login or a logout.
     */
    private LoginStatusReciverImpl loginStatusReciverImpl = new LoginStatusReciverImpl();

    @Override
    public void initView() {
        // Injection must come before initUIData and initListener, because both read the bound
        // fields.
        ButterKnife.inject(this, mRootView);
        loginStatusReciverImpl.register(mActivity);
        mWeakHandler = new WeakHandler();
        initUIData();
        initListener();
    }

    /**
     * init user's info .
     */
    private void initUIData() {
        if (LoginManager.getStance().isLoginValid()) {
            updateWhenLoginValid();
        } else {
            updateWhenLoginInvalid();
        }
    }

    /**
     * init view listener .
     */
    private void initListener() {
        mLoginLayout.setOnClickListener(this);
        mSettingView.setOnClickListener(this);
        mLogoutTxt.setOnClickListener(this);
        mAboutTxt.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
        mFeedbackTxt.setOnClickListener(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vw_person_fragment, container, false);
    }

    /**
     * UI.when shown login info.
     */
    private void updateWhenLoginValid() {
        // With a valid login, the header row no longer opens the login screen and the settings
        // icon becomes usable.
        mLoginLayout.setEnabled(false);
        mSettingView.setEnabled(true);

        // Reads the user from LoginManager's stored login. This runs from initUIData after
        // isLoginValid returns true, and from the login-success callback.
        UserInfo userInfo = LoginManager.getStance().getLoginInfo()
                .getUserInfo();
        SinaImageLoader.display(userInfo.getAvatar(), mUserImageView,
                R.drawable.no_user_bg, SinaImageLoader.DISPLAY_CIRCLE);
        mUserNameTxt.setText(userInfo.getNickName());

        mLookInfoTxt.setVisibility(View.GONE);
        mLogoutTxt.setVisibility(View.VISIBLE);
    }

    /**
     * UI.when have not login yet.
     */
    private void updateWhenLoginInvalid() {
        // Reverse of updateWhenLoginValid: the header opens login, settings is disabled, and the
        // avatar and name fall back to the placeholder and the login prompt.
        mLoginLayout.setEnabled(true);
        mSettingView.setEnabled(false);

        mUserImageView.setImageResource(R.drawable.no_user_bg);
        mUserNameTxt.setText(R.string.immediately_login);

        mLookInfoTxt.setVisibility(View.VISIBLE);
        mLogoutTxt.setVisibility(View.GONE);
    }

    private class LoginStatusReciverImpl extends LoginStatusReceiver {

        @Override
        public void loginSuccUpdate() {
            updateWhenLoginValid();
        }

        @Override
        public void loginFailUpdate() {
            updateWhenLoginInvalid();
        }

        @Override
        public void loginOutUpdate() {
            updateWhenLoginInvalid();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_layout:
                mActivity.startActivity(new Intent(mActivity,
                        LoginActivity.class));
                break;
            case R.id.iv_setting:
                // A Class argument resolves to the private helper at the end of this class, which
                // starts from mActivity. The about and feedback cases pass an Intent and so use
                // the fragment's own startActivity.
                startActivity(SettingActivity.class);
                break;
            case R.id.setting_about:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.setting_feedback:
                final Intent intent = new Intent();
                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_check_update:
                // If a check is in flight, or one ended less than 2 seconds ago, this tap does
                // nothing.
                if (!mIsUpdating) {
                    UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                        @Override
                        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                            switch (updateStatus) {
                                case 0: // has update
                                    UmengUpdateAgent.showUpdateDialog(mActivity, updateInfo);
                                    break;
                                case 1: // has no update
                                    Toast.makeText(mActivity, R.string.no_update, Toast.LENGTH_SHORT).show();
                                    break;
                                case 2: // none wifi
                                    Toast.makeText(mActivity, R.string.no_wifi_when_update, Toast.LENGTH_SHORT).show();
                                    break;
                                case 3: // time out
                                    Toast.makeText(mActivity, R.string.time_out_when_update, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            // Every status, including any that no case matches, frees the entry
                            // 2000 ms later. This blocks rapid repeated taps from starting new
                            // checks.
                            mWeakHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mIsUpdating = false;
                                }
                            }, 2000L);

                        }
                    });

                    // Starts the check. The result goes to the listener set just above.
                    UmengUpdateAgent.forceUpdate(mActivity);
                    mIsUpdating = true;
                }
                break;
            case R.id.setting_logout:
                // Only asks LoginManager to log out. No view changes here; the header changes only
                // when the receiver's logout callback runs.
                LoginManager.getStance().logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView; the receiver was registered on mActivity, so
        // it is unregistered there.
        mActivity.unregisterReceiver(loginStatusReciverImpl);
        super.onDestroy();
    }

    /**
     * Overloads the fragment's startActivity by argument type. It builds an explicit Intent for
     * cls and starts it from the host activity.
     */
    private void startActivity(Class<?> cls) {
        Intent intent = new Intent(mActivity, cls);
        mActivity.startActivity(intent);
    }
}
