/*
 * Dialog fragment that shows a message inside the vw_simple_progress_dialog layout. The builder's
 * text goes through a Bundle made by prepareArguments into the fragment arguments. getContentView
 * reads it back into the progress_text view. The setMessage methods update that view later and
 * depend on getContentView having assigned mTextView first.
 */
package com.beltarel.video.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.beltarel.video.R;

public class SimpleProgressDialog extends BaseDialogFragment {
    private static final String ARG_MESSAGE = "message";

    private TextView mTextView;

    public static SimpleProgressBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleProgressBuilder(context, fragmentManager, SimpleProgressDialog.class);
    }

    @Override
    protected View getContentView(Context context) {
        View view = View.inflate(context, R.layout.vw_simple_progress_dialog, null);

        Bundle args = getArguments();
        // Here the text view is a child found by id, not the layout root.
        mTextView = (TextView) view.findViewById(R.id.progress_text);
        // A missing message key falls back to an empty string.
        mTextView.setText(args.getCharSequence(ARG_MESSAGE, ""));
        return view;
    }

    public void setMessage(String message) {
        mTextView.setText(message);
    }

    public void setMessage(int resId) {
        mTextView.setText(resId);
    }

    public static class SimpleProgressBuilder extends BaseDialogBuilder<SimpleProgressBuilder> {
        private CharSequence mMessage;

        public SimpleProgressBuilder(Context context, FragmentManager fragmentManager, Class<? extends SimpleProgressDialog> cls) {
            super(context, fragmentManager, cls);
        }

        public SimpleProgressBuilder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        /**
         * Converts the resource id to a string immediately through mContext, which is inherited
         * from BaseDialogBuilder.
         */
        public SimpleProgressBuilder setMessage(int message) {
            this.mMessage = mContext.getString(message);
            return this;
        }

        /**
         * Supplies this builder as its concrete type to the generic base class.
         */
        @Override
        protected SimpleProgressBuilder self() {
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(ARG_MESSAGE, mMessage);
            return args;
        }
    }
}
