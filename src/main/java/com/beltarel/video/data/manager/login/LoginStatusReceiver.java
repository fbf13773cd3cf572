/*
 * Listens for broadcasts sent under LoginManager's login action and turns their status extra into
 * one of three callbacks. Broadcasts arrive only after register has been called with an activity.
 * onReceive reads the status type and calls loginFailUpdate, loginOutUpdate or loginSuccUpdate,
 * which are empty here and do nothing unless overridden.
 */
package com.beltarel.video.data.manager.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sina.weibo.sdk.utils.LogUtil;

public class LoginStatusReceiver extends BroadcastReceiver implements ILoginStatusListener{
	/**
	 * Filters on the login action alone, so the activity delivers no other broadcasts to this
	 * receiver.
	 */
	public void register(Activity activity) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(LoginManager.LOGIN_BROADCAST_ACTION_NAME);
		activity.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (LoginManager.LOGIN_BROADCAST_ACTION_NAME.equals(action)) {
			// A missing extra reads as 0 and is ignored.
			int tag = intent.getIntExtra(LoginManager.EXT_LOGIN_STATUS_TYPE, 0);
			// A tag that matches none of the three constants is dropped without a callback.
			switch (tag) {
			case LoginManager.LOGIN_FAIL:
				LogUtil.d("LoginStatusReceiver", "login fail");
				loginFailUpdate();
				break;
			case LoginManager.LOGIN_OUT:
				LogUtil.d("LoginStatusReceiver", "login out");
				loginOutUpdate();
				break;
			case LoginManager.LOGIN_SUCCESS:
				LogUtil.d("LoginStatusReceiver", "login success");
				loginSuccUpdate();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void loginSuccUpdate() {
		
	}

	@Override
	public void loginFailUpdate() {
		
	}

	@Override
	public void loginOutUpdate() {
		
	}

}
