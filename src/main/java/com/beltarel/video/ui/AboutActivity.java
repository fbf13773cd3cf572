/*
 * Shows a title bar with a back button above the app's name and version. onCreate sets the layout,
 * then finds the views, fills them and hooks up the back button, in that order, because filling
 * the views and setting the listener both need the views found first.
 */
package com.beltarel.video.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltarel.video.BuildConfig;
import com.beltarel.video.R;
import com.beltarel.video.ui.base.BaseActivity;
import com.beltarel.video.ui.base.InitViewInterface;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity implements InitViewInterface, View.OnClickListener {

    private ImageButton mBackImageView;
    private TextView mTitleTxt;
    private TextView mAppNameTxt;
    private TextView mVersionTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        initView();
        initUIData();
        initListener();
    }

    @Override
    public void initView() {
        mBackImageView = (ImageButton) findViewById(R.id.ib_back);
        mTitleTxt = (TextView) findViewById(R.id.title);
        mAppNameTxt = (TextView) findViewById(R.id.tv_about_app_name);
        mVersionTxt = (TextView) findViewById(R.id.tv_about_version);
    }

    @Override
    public void initUIData() {
        mTitleTxt.setText(R.string.about_screen_title);
        mAppNameTxt.setText(R.string.app_name);
        // The version is BuildConfig.VERSION_NAME, fixed at build time, placed into the
        // about_version format string.
        mVersionTxt.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }

    @Override
    public void initListener() {
        mBackImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes this screen; every other id does nothing.
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }
}
