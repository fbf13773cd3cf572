/*
 * Collects the common settings for a BaseDialogFragment subclass through chained setters, then
 * creates and shows it. T is the concrete builder type, returned by self(), so setters chain
 * without casts. show() takes the subclass's own bundle from prepareArguments and instantiates the
 * fragment class by name with it. It then writes the title, button texts and cancel flags under
 * BaseDialogFragment's keys, passes both listeners and shows the dialog under mTag.
 */
package com.beltarel.video.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {
    private static final String DEFAULT_TAG = "base_dialog";

    protected Context mContext;
    protected FragmentManager mFragmentManager;
    protected Class<? extends BaseDialogFragment> mClass;

    protected String mTitle;
    protected String mLeftButtonText;
    protected String mRightButtonText;
    /**
     * By default dialogs are cancelable, are not cancelled by touching outside, and are shown
     * under the tag base_dialog unless setTag changes it.
     */
    protected boolean mCancelable = true;
    protected boolean mCancelableOnTouchOutside = false;
    protected String mTag = DEFAULT_TAG;

    protected IDialogButtonListener mButtonListener;
    protected IDialogCancelListener mCancelListener;

    public BaseDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends BaseDialogFragment> clazz) {
        // The application context is kept rather than the given one; it resolves string resources
        // and instantiates the fragment.
        mContext = context.getApplicationContext();
        mFragmentManager = fragmentManager;
        mClass = clazz;
    }

    public T setTitle(String title) {
        this.mTitle = title;
        return self();
    }

    public T setTitle(int titleId) {
        // Resource ids are turned into strings at the time of the call, not when show runs.
        this.mTitle = mContext.getString(titleId);
        return self();
    }

    public T setLeftButton(String buttonText) {
        mLeftButtonText = buttonText;
        return self();
    }

    public T setLeftButton(int buttonTextRes) {
        mLeftButtonText = mContext.getString(buttonTextRes);
        return self();
    }

    public T setRightButton(String buttonText) {
        mRightButtonText = buttonText;
        return self();
    }

    public T setRightButton(int buttonTextRes) {
        mRightButtonText = mContext.getString(buttonTextRes);
        return self();
    }

    public T setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return self();
    }

    public T setCanceledOnTouchOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
        return self();
    }

    public T setDialogButtonListener(IDialogButtonListener listener) {
        mButtonListener = listener;
        return self();
    }

    public T setDialogCancelListener(IDialogCancelListener listener) {
        mCancelListener = listener;
        return self();
    }

    public T setTag(String tag) {
        mTag = tag;
        return self();
    }

    public DialogFragment show() {
        Bundle args = prepareArguments();

        BaseDialogFragment dialog = (BaseDialogFragment) Fragment.instantiate(mContext, mClass.getName(), args);
        args.putBoolean(BaseDialogFragment.ARG_CANCELABLE_OTO, mCancelableOnTouchOutside);
        args.putBoolean(BaseDialogFragment.ARG_CANCELABLE, mCancelable);
        args.putString(BaseDialogFragment.ARG_TITLE, mTitle);
        args.putString(BaseDialogFragment.ARG_LEFT_BUTTON_TEXT, mLeftButtonText);
        args.putString(BaseDialogFragment.ARG_RIGHT_BUTTON_TEXT, mRightButtonText);
        // Listeners are handed to the fragment instance directly and are not put into the bundle.
        dialog.setDialogButtonListener(mButtonListener);
        dialog.setDialogCancelListener(mCancelListener);
        // Cancelable is applied to the fragment itself as well as written into the bundle that the
        // dialog reads.
        dialog.setCancelable(mCancelable);
        dialog.show(mFragmentManager, mTag);

        return dialog;
    }

    protected abstract T self();

    protected abstract Bundle prepareArguments();
}
