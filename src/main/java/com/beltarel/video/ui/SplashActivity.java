/*
 * Shows the splash layout for DELAY_TIME ms, then opens HomeMainActivity and finishes. onCreate
 * initialises cookies through CookiesManager and posts one delayed MSG_START to a Handler whose
 * callback is this activity. handleMessage answers that message by switching pages. Push is
 * resumed and stopped along with the activity's resume and pause.
 */
package com.beltarel.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.beltarel.video.R;
import com.beltarel.video.data.manager.CookiesManager;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity implements Handler.Callback {

    private final int MSG_START = 1;
    private final int DELAY_TIME = 2000;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        mHandler = new Handler(this);

        // Turns off the analytics library's automatic tracking of activity duration.
        MobclickAgent.openActivityDurationTrack(false);
        init();
        mHandler.sendEmptyMessageDelayed(MSG_START, DELAY_TIME);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true only for MSG_START; any other message is reported as unhandled.
        boolean b = false;
        switch (msg.what) {
            case MSG_START:
                toMainPage();
                b = true;
                break;
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        // Closed before the delay ran out (back), it opens no main page.
        mHandler.removeMessages(MSG_START);
        super.onDestroy();
    }

    private void init() {
        CookiesManager.getStance().initCookie();
    }

    private void toMainPage() {
        startActivity(new Intent(this, HomeMainActivity.class));
        // Finishing removes the splash from the back stack, so pressing back on the home page does
        // not return here.
        finish();
    }

    @Override
    protected void onResume() {
        JPushInterface.resumePush(getApplicationContext());
        JPushInterface.onResume(getApplicationContext());
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.stopPush(getApplicationContext());
        JPushInterface.onPause(getApplicationContext());
        super.onPause();
    }
}
