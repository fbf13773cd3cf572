/*
 * Application subclass that publishes itself as a static context and sets the app up once per
 * process. On the main thread it creates a one-time launcher shortcut and starts the image loader
 * and database. A background thread then hides media, starts the database again, installs a crash
 * handler and sets analytics options, and JPush is configured last. It also keeps a stack of live
 * activities so other code can get the foremost one as a Context, and exiting only logs the user
 * out.
 */
package com.beltarel.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.beltarel.video.data.manager.login.LoginManager;
import com.beltarel.video.db.DBService;
import com.beltarel.video.util.CrashHandler;
import com.beltarel.video.util.PreferenceUtil;
import com.beltarel.video.util.StorageUtil;
import com.beltarel.video.util.Utils;
import com.google.common.collect.Lists;
import com.umeng.analytics.MobclickAgent;
import com.weibo.image.SinaImageLoader;

import java.util.List;

public class VideoApplication extends Application {
	/**
	 * Set first in onCreate. ErrorCode's constants and LoginManager read it, so neither may be
	 * used before onCreate has run.
	 */
	public static VideoApplication gContext;
    /**
     * Activities in the order they were added; the last one is treated as the current one.
     */
    private List<Activity> mActivities = Lists.newArrayList();

    public void onCreate() {
		super.onCreate();
		gContext = this;
		init();
	}
	
	private void init() {
	    // The preference flag makes the shortcut get created only on a launch that finds the flag
	    // unset.
	    if (!PreferenceUtil.getBoolean("key_is_create_short_cut")) {
	        Utils.initShortCut(); // 初始化快捷方式
	        PreferenceUtil.saveBoolean("key_is_create_short_cut", true);
	    }

	    SinaImageLoader.init(this, StorageUtil.getDirByType(23));
	    DBService.init(this);

        new Thread(new Runnable() {
			@Override
			public void run() {
				StorageUtil.hideMediaFile();

				// 初始化服务
				DBService.init(gContext);
				
                // 异常处理
				CrashHandler crashHandler = new CrashHandler(gContext);
				// Although it is set on this worker thread, the default handler applies to every
				// thread, but only from this point on.
				Thread.setDefaultUncaughtExceptionHandler(crashHandler);

				initMobclickAgent();
			}
		}).start();

		initJPush();
	}

	private void initJPush(){
	    JPushInterface.init(this);
	    JPushInterface.setDebugMode(true);
        // JPush keeps only the newest notification in the status bar.
        JPushInterface.setLatestNotifactionNumber(this, 1);

	    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
	    builder.statusBarDrawable = R.drawable.notification_icon;
	    JPushInterface.setDefaultPushNotificationBuilder(builder);
	}
	
	/**
	 * 初始化友盟
	 */
	private void initMobclickAgent() {
	    MobclickAgent.openActivityDurationTrack(false);
	    // Umeng is told not to catch crashes, which leaves them to the CrashHandler installed
	    // above.
	    MobclickAgent.setCatchUncaughtExceptions(false);
	}

	public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }
    
    public Context getCurrentContext(){
        if (!mActivities.isEmpty()){
            // Returns the most recently added activity, or the application when none is
            // registered.
            return mActivities.get(mActivities.size() - 1);
        } else {
            return gContext;
        }
    }
	
	/**
	 * 退出应用
	 */
	public static void appExit() {
		// Exit only logs out; it finishes no activities.
		cleanData();
	}
	
	public static void cleanData(){
	    LoginManager.getStance().logout();
	}

}
