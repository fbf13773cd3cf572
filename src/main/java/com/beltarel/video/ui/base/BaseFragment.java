/*
 * Base fragment that gives fragments hosted by a BaseActivity the same helpers as BaseActivity.
 * onCreateView builds the subclass view through createView, keeps it in mRootView when the view is
 * re-created, and wraps it in a BaseLayout; onViewCreated then calls initView. For each created
 * view, a one-time lazy load runs the first time the fragment is both resumed and visible to the
 * user. The toast and alert helpers check that the host activity is attached and alive before
 * showing anything, and page views are reported to Umeng analytics on resume and pause.
 */
package com.beltarel.video.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.beltarel.video.R;
import com.beltarel.video.ui.view.BaseLayout;
import com.beltarel.video.ui.view.SimpleAlertDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements BaseLayout.IClickListener,
        DialogInterface.OnCancelListener {

    /**
     * Set in onAttach and cleared in onDetach. Because of the cast, the host must be a
     * BaseActivity or onAttach throws ClassCastException.
     */
    protected BaseActivity mActivity;

    /**
     * True from each onCreateView until the lazy load has run for that view.
     */
    private boolean mIsInit;
    /**
     * Cleared in onViewCreated; set again in onDestroyView and onDestroy.
     */
    private boolean mIsDestroyed;
    /**
     * Kept after onDestroyView, so a re-created view reuses the same root instead of calling
     * createView again.
     */
    protected View mRootView;
    protected BaseLayout mBaseLayout;
    protected Toast mToast;

    protected ProgressDialog mProgress;

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        this.mActivity = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    protected BaseLayout.Builder getLayoutBuilder() {
        // Depends on mActivity, so it only works while the fragment is attached.
        BaseLayout.Builder builder = new BaseLayout.Builder(this.mActivity);
        builder.setClickListener(this);
        return builder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mIsInit = true;
        if (null == mRootView) {
            mRootView = createView(inflater, container, savedInstanceState);
        }
        View view = mRootView;

        // A cached root may still be inside the old wrapper. It is removed first, because a view
        // that already has a parent cannot be added to another one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        //返回
        BaseLayout.Builder builder = getLayoutBuilder();
        if (null != builder) {
            builder.setContentView(view);
            mBaseLayout = builder.build();
            view = mBaseLayout;
        }
        return view;
    }

    /**
     * Called only while mRootView is null, which is normally once per fragment instance.
     */
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.initView();
        this.mIsDestroyed = false;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        String className = this.getClass().getSimpleName();
        MobclickAgent.onPageEnd(className);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles a fragment that is already visible when it resumes. For example, an off-screen
        // ViewPager page resumes with the hint false and skips this step. When the user swipes to
        // it, setUserVisibleHint(true) finds mIsInit still true, so onLazyLoad runs once.
        if (this.getUserVisibleHint() && mIsInit) {
            mIsInit = false;
            onLazyLoad();
        }
        String className = this.getClass().getSimpleName();
        MobclickAgent.onPageStart(className);
    }

    /**
     * 懒加载，耗时加载动作放在这里，如显示配置View后之类的
     * 也可以在onViewCreated、onResume里直接加载
     */
    protected void onLazyLoad() {
        // nothing to do
    }

    /**
     * 只有从invisible->visible时才触发懒加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A true hint that arrives before onCreateView finds mIsInit false and does nothing;
        // onResume then does the load instead.
        if (isVisibleToUser && mIsInit) {
            mIsInit = false;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        this.mIsDestroyed = true;
        // Closes a progress dialog that is still showing before the view is torn down.
        dismissProgress();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        this.mIsDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void onClickRetry() {
    }

    @Override
    public void onClickEmpty() {
    }

    protected void onProgressCanceled() {
    }

    protected boolean isDestroyed() {
        return this.mIsDestroyed;
    }

    protected void shortToast(int resId) {
        // Returns quietly when the fragment isn't added, because getString needs an attached host.
        if (this.isAdded()) {
            this.shortToast(getString(resId));
        }
    }

    protected void shortToast(String content) {
        if (mToast != null) {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        } else if (mActivity != null && !mActivity.isDestroyed()) {
            mToast = Toast.makeText(mActivity, content, Toast.LENGTH_SHORT);
        }
        if (mToast != null && mActivity != null && !mActivity.isDestroyed()) {
            mToast.show();
        }
    }

    protected void showProgress(int resId, boolean cancelAble) {
        if (this.isAdded()) {
            this.showProgress(getString(resId), cancelAble);
        }
    }

    /**
     * Follows the same build-once rules as BaseActivity: empty messages are ignored, this fragment
     * is the cancel listener, and later calls change only the message and whether it can be
     * canceled.
     */
    protected void showProgress(String message, boolean cancelAble) {
        if (!TextUtils.isEmpty(message)) {
            if (mProgress == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mProgress = new ProgressDialog(this.getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
                } else {
                    mProgress = new ProgressDialog(this.getActivity());
                }
                mProgress.setCanceledOnTouchOutside(false);
                mProgress.setOnCancelListener(this);
            }
            mProgress.setMessage(message);
            mProgress.setCancelable(cancelAble);
            mProgress.show();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog == mProgress) {
            this.onProgressCanceled();
        }
    }

    protected void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    protected void showMessageDialog(int resId) {
        if (this.isAdded()) {
            this.showMessageDialog(getString(resId));
        }
    }

    protected void showMessageDialog(CharSequence message) {
        dismissProgress();
        // The progress dialog is closed first. The alert is skipped when the host is detached,
        // finishing or destroyed.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            SimpleAlertDialog.createBuilder(this.getActivity(), this.getFragmentManager())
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

}
