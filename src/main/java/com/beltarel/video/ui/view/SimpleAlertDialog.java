/*
 * Dialog fragment that shows a single message. The builder stores the text, and prepareArguments
 * packs it into a Bundle under ARG_MESSAGE. getContentView later reads that Bundle back from the
 * fragment arguments to fill the text view. The setMessage methods change the text afterwards and
 * rely on getContentView having assigned mTextView.
 */
package com.beltarel.video.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.beltarel.video.R;

public class SimpleAlertDialog extends BaseDialogFragment {
    private static final String ARG_MESSAGE = "message";

    private TextView mTextView;

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager, SimpleAlertDialog.class);
    }

    @Override
    protected View getContentView(Context context) {
        View view = View.inflate(context, R.layout.vw_simple_alert_dialog, null);
        // The inflated root is itself the TextView, so it is cast directly rather than looked up
        // by id.
        mTextView = (TextView) view;

        Bundle args = getArguments();
        // An absent message key yields an empty string.
        mTextView.setText(args.getCharSequence(ARG_MESSAGE, ""));
        return view;
    }

    public void setMessage(String message) {
        mTextView.setText(message);
    }

    public void setMessage(int resId) {
        mTextView.setText(resId);
    }

    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {
        private CharSequence mMessage;

        public SimpleDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends SimpleAlertDialog> cls) {
            super(context, fragmentManager, cls);
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        /**
         * Resolves the resource at once with the inherited context, so the Bundle carries text
         * rather than an id.
         */
        public SimpleDialogBuilder setMessage(int message) {
            this.mMessage = mContext.getString(message);
            return this;
        }

        @Override
        protected SimpleDialogBuilder self() {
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
