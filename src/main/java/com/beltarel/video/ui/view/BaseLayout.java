/*
 * Stacks four full-size, centred children (progress, empty, error and content) in one
 * RelativeLayout and shows exactly one of them at a time through the show methods. The constructor
 * requires a content view and inflates default layouts for any missing progress, empty or error
 * view. It tags the empty and error views so that the single onClick handler can route taps to an
 * IClickListener. Builder collects views or layout ids, passes them to that constructor and then
 * attaches the listener.
 */
package com.beltarel.video.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.beltarel.video.R;

public class BaseLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Tag values stored on the error and empty views; onClick switches on them to pick the
     * callback, e.g. a tap on the error view carries 100 and calls onClickRetry.
     */
    public static final int TAG_RETRY = 100;
    public static final int TAG_EMPTY = 101;

    private View mProgressView;
    private View mContentView;
    private View mEmptyView;
    private View mErrorView;
    private LayoutInflater mInflater;

    /**
     * Callbacks for a tap on the error view (retry) and a tap on the empty view.
     */
    public interface IClickListener {
        void onClickRetry();

        void onClickEmpty();
    }

    /**
     * While null, taps on the empty and error views are ignored.
     */
    private IClickListener mClickListener = null;

    public BaseLayout(Context context) {
        super(context);
    }

    /**
     * Only the content view is required; a null progress, empty or error view is replaced by a
     * default inflated layout.
     */
    public BaseLayout(Context context, View contentView, View progressView, View emptyView, View errorView) {
        super(context);

        if (contentView == null) {
            throw new IllegalArgumentException("The content view can not be null.");
        }

        setBackgroundColor(getResources().getColor(R.color.activity_background));

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One params object is shared by all four children: each fills the parent and is centred,
        // so they overlap and only visibility decides which one is seen.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);

        // initial progress view
        if (progressView == null) {
            // Inflated with no parent, so the size comes from the shared params passed to addView.
            mProgressView = mInflater.inflate(R.layout.vw_progress_green, null);
        }
        else {
            mProgressView = progressView;
        }

        // initial empty view
        if (emptyView == null) {
            mEmptyView = mInflater.inflate(R.layout.vw_empty, null);
        }
        else {
            mEmptyView = emptyView;
        }

        // initial error view
        if (errorView == null) {
            mErrorView = mInflater.inflate(R.layout.vw_error, null);
        }
        else {
            mErrorView = errorView;
        }

        mContentView = contentView;

        // Only these two views get this class as click listener, so onClick only ever sees their
        // tags.
        mEmptyView.setTag(TAG_EMPTY);
        mEmptyView.setOnClickListener(this);

        mErrorView.setTag(TAG_RETRY);
        mErrorView.setOnClickListener(this);

        addView(mProgressView, params);
        addView(mEmptyView, params);
        addView(mErrorView, params);
        // Added last, so the content view is on top in drawing order whenever it is visible.
        addView(mContentView, params);

        // The layout starts with content visible and the three status views hidden.
        showContentView();
    }

    /**
     * Each show method makes one view VISIBLE and the other three GONE, so the methods can be
     * called in any order and the last call decides what is seen.
     */
    public void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
    }

    public void showProgressView() {
        mProgressView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
    }

    public void showContentView() {
        mContentView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
    }

    public void setClickListener(IClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Returns early without a listener; a tag other than the two constants matches no case and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (mClickListener == null) return;

        int tag = (Integer) v.getTag();
        switch (tag) {
            case TAG_RETRY:
                mClickListener.onClickRetry();
                break;
            case TAG_EMPTY:
                mClickListener.onClickEmpty();
                break;
        }
    }

    /**
     * Unset views stay null, and the constructor then substitutes its defaults; build throws
     * IllegalArgumentException if no content view was set.
     */
    public static class Builder {
        private Context mContext;
        private LayoutInflater mInflater;

        private View mProgressView;
        private View mErrorView;
        private View mEmptyView;
        private View mContentView;

        private IClickListener mClickListener;

        /**
         * The inflater serves the layout-id setters, which inflate immediately with no parent.
         */
        public Builder(Context context) {
            mContext = context;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public Builder setEmptyView(View view) {
            mEmptyView = view;
            return this;
        }

        /**
         * Inflates at call time; a later call to either overload replaces the stored view, so the
         * last setter wins.
         */
        public Builder setEmptyView(int layoutId) {
            mEmptyView = mInflater.inflate(layoutId, null);
            return this;
        }

        public Builder setErrorView(View view) {
            mErrorView = view;
            return this;
        }

        public Builder setErrorView(int layoutId) {
            mErrorView = mInflater.inflate(layoutId, null);
            return this;
        }

        public Builder setProgressView(View view) {
            mProgressView = view;
            return this;
        }

        public Builder setProgressView(int layoutId) {
            mProgressView = mInflater.inflate(layoutId, null);
            return this;
        }

        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public Builder setContentView(int layoutId) {
            mContentView = mInflater.inflate(layoutId, null);
            return this;
        }

        public Builder setClickListener(IClickListener listener) {
            mClickListener = listener;
            return this;
        }

        /**
         * Passes the views in constructor order (content, progress, empty, error); the listener
         * may still be null.
         */
        public BaseLayout build() {
            BaseLayout layout = new BaseLayout(mContext, mContentView, mProgressView, mEmptyView, mErrorView);
            layout.setClickListener(mClickListener);
            return layout;
        }
    }
}
