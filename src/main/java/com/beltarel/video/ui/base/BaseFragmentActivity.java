/*
 * Base FragmentActivity whose onCreate runs the setup hooks in a fixed order (onViewCreate,
 * initView, initUIData, then initListener), all before super.onCreate; only onViewCreate must be
 * implemented.
 */
package com.beltarel.video.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity implements InitViewInterface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.onViewCreate(savedInstanceState);
        this.initView();
        this.initUIData();
        this.initListener();
        super.onCreate(savedInstanceState);
    }

    public abstract void onViewCreate(Bundle savedInstanceState);

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initUIData() {
    }
}
