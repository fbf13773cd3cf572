package com.beltarel.video.data.manager.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sina.weibo.sdk.utils.LogUtil;

/**
 * Listens for the app's login broadcast; subclasses override the three empty hooks to react to
 * each status.
 */
public class LoginStatusReceiver extends BroadcastReceiver implements ILoginStatusListener{
	/**
	 * Registration is tied to the given activity, so it must be undone on that same activity.
	 */
	public void register(Activity activity) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com_beltarel_video_login_broadcast_name");
		activity.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com_beltarel_video_login_broadcast_name".equals(action)) {
			// Status 1 is success, 2 is fail and 3 is logout. A missing extra reads as 0 and is
			// ignored.
			int tag = intent.getIntExtra("login_status_type", 0);
			switch (tag) {
			case 2:
				LogUtil.d("LoginStatusReceiver", "login fail");
				loginFailUpdate();
				break;
			case 3:
				LogUtil.d("LoginStatusReceiver", "login out");
				loginOutUpdate();
				break;
			case 1:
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
