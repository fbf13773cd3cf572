/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent: the feedback conversation screen belongs to
 * the feedback service, which is not here, so startFeedbackActivity opens nothing.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
