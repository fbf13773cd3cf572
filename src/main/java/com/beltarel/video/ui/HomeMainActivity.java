/*
 * Hosts the home screen: a ViewPager of three fragments with a tab strip, set up in onCreate after
 * the content view is set and the fields are injected. Once per calendar day, judged by a stored
 * date string, it asks the update agent to check for a new version. Back exits only when pressed
 * twice within two seconds, and the isExit flag is shared between the UI thread and a timer thread
 * that clears it.
 */
package com.beltarel.video.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.ui.adapter.ViewPagerAdapter;
import com.beltarel.video.ui.base.BaseActivity;
import com.beltarel.video.ui.view.BaseLayout;
import com.beltarel.video.ui.widget.ViewPagerTab;
import com.beltarel.video.util.DateUtil;
import com.beltarel.video.util.PreferenceUtil;
import com.google.common.collect.Lists;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HomeMainActivity extends BaseActivity {

    /**
     * These are page indices: initViewPager inserts the fragments at these positions, so they must
     * stay 0, 1 and 2 in that order.
     */
    private static final int PAGE_TYPE_HOT = 0;

    private static final int PAGE_TYPE_ALL = 1;

    private static final int PAGE_TYPE_PERSON = 2;

    @InjectView(R.id.pager)
    ViewPager mPager;

    @InjectView(R.id.pager_tab)
    ViewPagerTab mPagerTab;

    @Override
    protected BaseLayout.Builder getLayoutBuilder() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_page);
        ButterKnife.inject(this);
        setSwipeBackEnable(false);
        initViewPager();
        checkAutoUpdate();
    }

    private void checkAutoUpdate() {
        // The stored date is replaced before the check runs, so the check is not repeated until
        // the date string changes.
        String nowDate = DateUtil.getDate();
        String oldDate = PreferenceUtil.getString("update_time");
        if (!nowDate.equals(oldDate)) {
            PreferenceUtil.saveString("update_time", nowDate);
            UmengUpdateAgent.update(this);
        }
    }


    private void initViewPager() {
        ArrayList<Fragment> fragments = Lists.newArrayList();
        TodayHotFragment todayHotFragment = new TodayHotFragment();
        fragments.add(PAGE_TYPE_HOT, todayHotFragment);
        AllCoursesFragment allCoursesFragment = new AllCoursesFragment();
        fragments.add(PAGE_TYPE_ALL, allCoursesFragment);
        PersonFragment personFragment = new PersonFragment();
        fragments.add(PAGE_TYPE_PERSON, personFragment);
        String[] titles = getResources().getStringArray(R.array.fragment_name);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mPager.setAdapter(adapter);
        mPagerTab.setViewPager(mPager);
        // A limit of 2 keeps all three pages alive, so no fragment is rebuilt when switching tabs.
        mPager.setOffscreenPageLimit(2);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Exceptions thrown while restoring saved state are printed and swallowed, so the activity
        // opens anyway.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击2次返回退出判定参数
     */
    volatile boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is left to onKeyUp, so BaseActivity's onKeyDown does not finish on the first press.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();      //调用双击退出函数
            return true;
        } else {
            return false;
        }

    }


    /**
     * 双击返回键退出
     */
    private void exitBy2Click() {
        // The first press arms the flag for 2000 ms, and a second press while it is armed finishes
        // the activity. For example, presses at 0 s and 1.5 s exit, but presses at 0 s and 2.5 s
        // do not.
        if (!isExit) {
            isExit = true; // 准备退出
            Timer exit = new Timer();
            exit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    exit.cancel(); // its one task done, the Timer's thread ends
                }
            }, 2000); // 2秒后重置退出标记
        } else {
            finish();
        }
    }

}
