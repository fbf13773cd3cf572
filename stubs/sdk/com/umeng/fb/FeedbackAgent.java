/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent: startFeedbackActivity asks for the feedback
 * service's conversation screen (ACTION_CONVERSATION), which belongs to the service and is not
 * here, so nothing answers it.
 */
package com.umeng.fb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
    public static final String ACTION_CONVERSATION = "com.umeng.fb.CONVERSATION";

    private Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void startFeedbackActivity() {
        try {
            mContext.startActivity(new Intent(ACTION_CONVERSATION));
        } catch (ActivityNotFoundException e) {
            // No feedback service here.
        }
    }
}
