/*
 * Builds every dialog from one shared layout: a title with divider, a content frame and up to two
 * text buttons. onCreateDialog reads the bundle filled by BaseDialogBuilder and hides the title
 * and each button whose text is empty. It sizes the window to 90% of the screen width and asks the
 * subclass for the content view through getContentView. Button taps go to the
 * IDialogButtonListener if one is set and otherwise dismiss the dialog; cancelling notifies the
 * IDialogCancelListener.
 */
package com.beltarel.video.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared with BaseDialogBuilder, which writes them before showing the dialog.
     */
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_LEFT_BUTTON_TEXT = "left_button";
    protected static final String ARG_RIGHT_BUTTON_TEXT = "right_button";
    protected static final String ARG_CANCELABLE = "cancelable";
    protected static final String ARG_CANCELABLE_OTO = "cancelable_oto";

    protected ViewHolder mHolder;
    protected IDialogButtonListener mListener;
    protected IDialogCancelListener mCancelListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // A dialog fragment must be created with an argument bundle; without one this throws.
        if (args == null) {
            throw new IllegalArgumentException("The arguments must be not null.");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();

        View view = View.inflate(getActivity(), R.layout.vw_base_dialog_fragment, null);
        mHolder = new ViewHolder(view);

        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.setContentView(view);
        // Missing keys fall back to cancelable and not cancelled on outside touch, the same
        // defaults as the builder.
        dialog.setCancelable(args.getBoolean(ARG_CANCELABLE, true));
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_OTO, false));
        //设置dialog的宽度
        WindowManager m = getActivity().getWindowManager();
        Point point = new Point();
        m.getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width is 90% of the display width in pixels, truncated: a display 1080 px wide gives
        // 972.
        params.width = (int) (point.x * 0.9); // 宽度为屏幕90%
        dialog.getWindow().setAttributes(params);

        String title = args.getString(ARG_TITLE, "");
        // An empty or missing title hides both the title and its divider.
        if (TextUtils.isEmpty(title)) {
            mHolder.mTitle.setVisibility(View.GONE);
            mHolder.mDivider.setVisibility(View.GONE);
        } else {
            mHolder.mTitle.setText(title);
            mHolder.mTitle.setVisibility(View.VISIBLE);
            mHolder.mDivider.setVisibility(View.VISIBLE);
        }

        String leftButtonText = args.getString(ARG_LEFT_BUTTON_TEXT, "");
        if (TextUtils.isEmpty(leftButtonText)) {
            mHolder.mLeftButton.setVisibility(View.GONE);
        } else {
            mHolder.mLeftButton.setText(leftButtonText);
            mHolder.mLeftButton.setVisibility(View.VISIBLE);
            // Only visible buttons get a click listener.
            mHolder.mLeftButton.setOnClickListener(mLeftButtonClickListener);
        }

        String rightButtonText = args.getString(ARG_RIGHT_BUTTON_TEXT, "");
        if (TextUtils.isEmpty(rightButtonText)) {
            mHolder.mRightButton.setVisibility(View.GONE);
        } else {
            mHolder.mRightButton.setText(rightButtonText);
            mHolder.mRightButton.setVisibility(View.VISIBLE);
            mHolder.mRightButton.setOnClickListener(mRightButtonClickListener);
        }

        // getContentView runs on every dialog creation, so it must return a view with no parent
        // each time.
        mHolder.mContent.addView(getContentView(getActivity()));

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Clear the dismiss message of a retained dialog before its view goes away
        if(getDialog() != null && getRetainInstance()){
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelListener != null) {
            // Runs after the base class has handled the cancel, and passes the fragment itself to
            // the listener.
            mCancelListener.onCancelled(BaseDialogFragment.this);
        }
    }

    private View.OnClickListener mLeftButtonClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // With a listener set, the tap is only reported and the dialog is not dismissed here;
            // the listener decides whether to close it.
            if (mListener != null) {
                mListener.onDialogLeftClicked(BaseDialogFragment.this);
            } else {
                dismiss();
            }
        }
    };

    private View.OnClickListener mRightButtonClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The same rule as the left button: with no listener the tap just dismisses.
                mListener.onDialogRightClicked(BaseDialogFragment.this);
            } else {
                dismiss();
            }
        }
    };

    protected abstract View getContentView(Context context);

    /**
     * Holds the shared layout's views, bound by ButterKnife.inject when onCreateDialog creates it.
     */
    static class ViewHolder {

        @InjectView(R.id.dialog_title)
        TextView mTitle;
        @InjectView(R.id.dialog_title_divider)
        ImageView mDivider;
        @InjectView(R.id.dialog_content_layout)
        FrameLayout mContent;
        @InjectView(R.id.dialog_left_button)
        TextView mLeftButton;
        @InjectView(R.id.dialog_right_button)
        TextView mRightButton;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * BaseDialogBuilder.show sets this before showing; the listener is kept only on this instance.
     */
    public void setDialogButtonListener(IDialogButtonListener listener) {
        mListener = listener;
    }

    public void setDialogCancelListener(IDialogCancelListener listener) {
        mCancelListener = listener;
    }
}
