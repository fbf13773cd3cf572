/*
 * Base screen for the app's activities. It wraps each content view in a BaseLayout made by
 * getLayoutBuilder, so subclasses can switch between content, empty, error and progress states. It
 * also attaches a left-edge swipe-to-close layout, and the activity is registered with the
 * application object from onCreate until onDestroy. Page views and sessions are reported to Umeng
 * analytics in onResume and onPause, and the class keeps one reusable Toast and one
 * ProgressDialog. It also has helpers for fullscreen and hidden navigation bar modes, and the back
 * key, back press and action bar home item all end in finish().
 */
package com.beltarel.video.ui.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.beltarel.video.R;
import com.beltarel.video.VideoApplication;
import com.beltarel.video.ui.HomeMainActivity;
import com.beltarel.video.ui.view.BaseLayout;
import com.beltarel.video.ui.view.SimpleAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public abstract class BaseActivity extends ActionBarActivity implements BaseLayout.IClickListener, DialogInterface.OnCancelListener {

    /**
     * Created on the first showProgress call with a non-empty message and reused after that;
     * onDestroy dismisses it.
     */
    protected ProgressDialog mProgress;

    /**
     * Set at the start of onDestroy; isDestroyed and showMessageDialog read it.
     */
    private boolean mDestroyed = false;

    /**
     * Inflated in onCreate but only attached to the window in onPostCreate, so it is null before
     * onCreate.
     */
    private SwipeBackLayout mSwipeBackLayout;//滑动退出布局

    /**
     * One Toast reused by shortToast, so a new message replaces the text on screen instead of
     * queuing a second toast.
     */
    protected Toast mToast;

    /**
     * Only one listener is held: setLifecycleListener replaces any earlier one, and null turns
     * forwarding off.
     */
    private ILifecycleListener mLifeListener;

    /**
     * Stays null if getLayoutBuilder returns null or setContentView was never called; the
     * show*View helpers then do nothing.
     */
    protected BaseLayout mBaseLayout;

    /**
     * Hook that runs right after super.onCreate and before the window and swipe-back setup. It
     * does nothing by default.
     */
    protected void beforeCreate(Bundle savedInstanceState) {
    }

    /**
     * onCancel calls this only when the canceled dialog is the one held in mProgress.
     */
    protected void onProgressCanceled() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeCreate(savedInstanceState);
        setOverflowShowingAlways();
        // Neither the window nor the decor view paints a background, so only the content draws
        // one.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // View.setBackground exists only from Jelly Bean on; older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.getWindow().getDecorView().setBackground(null);
        } else {
            this.getWindow().getDecorView().setBackgroundDrawable(null);
        }

        // Inflated with no parent; onPostCreate moves it onto the activity's window.
        mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipeback_layout, null);
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        VideoApplication.gContext.addActivity(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs in onPostCreate, after the subclass's onCreate has set the content view.
        mSwipeBackLayout.attachToActivity(this);
    }

    /**
     * Call this only after onCreate, because mSwipeBackLayout is null before then.
     */
    public final void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    /**
     * Subclasses may override this to change the wrapper, or return null to use the plain content
     * view. By default, the wrapper's retry and empty clicks go to this activity.
     */
    protected BaseLayout.Builder getLayoutBuilder() {
        BaseLayout.Builder builder = new BaseLayout.Builder(this);
        builder.setClickListener(this);
        return builder;
    }

    @Override
    public void setContentView(int layoutResID) {
        BaseLayout.Builder builder = getLayoutBuilder();
        if (null != builder) {
            builder.setContentView(layoutResID);
            mBaseLayout = builder.build();
            super.setContentView(mBaseLayout);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        BaseLayout.Builder builder = getLayoutBuilder();
        if (null != builder) {
            builder.setContentView(view);
            mBaseLayout = builder.build();
            super.setContentView(mBaseLayout);
        } else {
            super.setContentView(view);
        }

    }

    @Override
    public void onClickRetry() {
    }

    @Override
    public void onClickEmpty() {
    }

    /**
     * Finishes the activity directly and does not call super.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            // The back key finishes the activity on key down and reports the key as handled; every
            // other key returns false.
            case KeyEvent.KEYCODE_BACK: {
                this.finish();
                handled = true;
            }
            break;

            default:
                break;
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The home screen is left out of page tracking, but session tracking through onResume and
        // onPause still runs for every activity; page start and end are paired by the simple class
        // name.
        if (!(this instanceof HomeMainActivity)) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!(this instanceof HomeMainActivity)) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so isDestroyed already reads true during teardown.
        this.mDestroyed = true;
        super.onDestroy();
        // Closes a progress dialog that is still showing before the window goes away.
        this.dismissProgress();
        VideoApplication.gContext.removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener sees the result before super does.
        if (mLifeListener != null)
            mLifeListener.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isDestroyed() {
        // Returns the local flag, not the framework's state, so it gives the same answer on any
        // API level.
        return this.mDestroyed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // The action bar home/up item goes through onBackPressed, so it also finishes the
            // activity.
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Uses reflection to turn on icons for overflow menu items, but only for a menu whose
        // class is MenuBuilder. If the reflection fails, the exception is ignored and the menu
        // opens as usual.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Makes the action bar show its overflow button by clearing the private field
     * sHasPermanentMenuKey on the ViewConfiguration. If the field is missing or can't be accessed,
     * the exception is swallowed and nothing changes.
     */
    private void setOverflowShowingAlways() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
        }
    }

    public void setLifecycleListener(ILifecycleListener lifeListener) {
        this.mLifeListener = lifeListener;
    }

    protected void makeFullScreen() {

        // Before KitKat only the status bar is hidden, using the fullscreen window flag; from
        // KitKat on, the sticky immersive flags are used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Hide the status bar before KitKat
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getWindow().setAttributes(params);
        } else {
            makeFullScreenAfterKitKat(true);
        }

    }

    /**
     * With true, the content lays out under both bars and the bars are hidden in sticky immersive
     * mode. With false, the same layout flags stay but the fullscreen and hide-navigation flags
     * are dropped, so the bars show over the content. If setting the visibility throws, window
     * flags are used instead: FLAG_FULLSCREEN (with FLAG_DITHER) is set, or FLAG_FULLSCREEN is
     * cleared.
     */
    @SuppressLint("NewApi")
    protected void makeFullScreenAfterKitKat(boolean isFullscreen) {
        try {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            View decorView = this.getWindow().getDecorView();
            if (isFullscreen) {
                uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } catch (Exception e) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            if (isFullscreen) {
                params.flags |= WindowManager.LayoutParams.FLAG_DITHER | WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            this.getWindow().setAttributes(params);
        }
    }

    public void shortToast(int resId) {
        this.shortToast(getString(resId));
    }

    public void shortToast(String content) {
        // Once the Toast exists, only its text and duration change, so it keeps this activity as
        // its context.
        if (mToast != null) {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        } else {
            mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void showProgress(int resId, boolean cancelAble) {
        this.showProgress(getString(resId), cancelAble);
    }

    public void showProgress(String message, boolean cancelAble) {
        // The cancel listener defaults to this activity, which passes cancellation on to
        // onProgressCanceled.
        this.showProgress(message, cancelAble, this);
    }

    /**
     * Does nothing when message is null or empty. The dialog is built only once, so cancelListener
     * takes effect only on that first call; later calls just update the message and whether it can
     * be canceled. Touching outside the dialog never cancels it.
     */
    public void showProgress(String message, boolean cancelAble, DialogInterface.OnCancelListener cancelListener) {
        if (!TextUtils.isEmpty(message)) {
            if (mProgress == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mProgress = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                } else {
                    mProgress = new ProgressDialog(this);
                }
                mProgress.setCanceledOnTouchOutside(false);
                mProgress.setOnCancelListener(cancelListener);
            }
            mProgress.setMessage(message);
            mProgress.setCancelable(cancelAble);
            mProgress.show();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Ignores cancellation from any other dialog that uses this listener.
        if (dialog == mProgress) {
            this.onProgressCanceled();
        }
    }

    public void dismissProgress() {
        // Does nothing when no dialog has been created or it is already hidden.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    public void showMessageDialog(int resId) {
        this.showMessageDialog(getString(resId));
    }

    public void showMessageDialog(CharSequence message) {
        // The progress dialog is closed first. The one-button alert, tagged alert_dialog, is shown
        // only while the activity is neither finishing nor destroyed; otherwise the message is
        // dropped.
        this.dismissProgress();
        if (!this.isFinishing() && !this.isDestroyed()) {
            SimpleAlertDialog.createBuilder(this, this.getSupportFragmentManager())
                    .setMessage(message)
                    .setRightButton(R.string.i_know)
                    .setTag("alert_dialog")
                    .show();
        }
    }

    public void showEmptyView() {
        if (null != mBaseLayout) {
            mBaseLayout.showEmptyView();
        }
    }

    public void showErrorView() {
        if (null != mBaseLayout) {
            mBaseLayout.showErrorView();
        }
    }

    public void showProgressView() {
        if (null != mBaseLayout) {
            mBaseLayout.showProgressView();
        }
    }

    public void showContentView() {
        if (null != mBaseLayout) {
            mBaseLayout.showContentView();
        }
    }

    public final void hideNavigationBar() {
        // From KitKat on, the navigation bar is hidden in immersive mode with a stable layout.
        // Earlier versions only get the fullscreen window flag, which hides the status bar
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            // Hide the status bar before KitKat
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
        }
    }
}
