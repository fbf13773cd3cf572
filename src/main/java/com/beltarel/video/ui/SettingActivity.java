/*
 * Settings screen with one logout button. onCreate binds the button and routes its click to
 * logout, which tells LoginManager to log out and closes the screen.
 */
package com.beltarel.video.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.data.manager.login.LoginManager;

public class SettingActivity extends Activity implements View.OnClickListener {

    @InjectView(R.id.bt_logout)
    Button mLogoutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        // Must run after setContentView, since injection finds the button in the content view, and
        // before initListener reads it.
        ButterKnife.inject(this);
        initListener();
    }

    private void initListener() {
        mLogoutBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_logout:
                logout();
                break;
            default:
                break;
        }
    }

    private void logout() {
        LoginManager.getStance().logout();
        finish();
    }
}
