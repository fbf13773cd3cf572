/*
 * Wraps Umeng's FeedbackAgent for one Activity and caches a single instance. getStance rebuilds it
 * whenever a different Activity is passed, so startFeedbackActivity uses the agent of the latest
 * caller.
 */
package com.beltarel.video.data.manager;

import android.app.Activity;

import com.umeng.fb.FeedbackAgent;

public class UmengFeedbackManager {
    private Activity mActivity;
    private FeedbackAgent mFeedbackAgent;
    /**
     * Keeps a strong reference to the last Activity passed in until another one replaces it.
     */
    private static UmengFeedbackManager stance;

    private UmengFeedbackManager(Activity context) {
        mActivity = context;
        mFeedbackAgent = new FeedbackAgent(context);
    }

    public static UmengFeedbackManager getStance(Activity context) {
        // Made again for another activity, so a finished one is not used to start feedback.
        if (stance == null || stance.mActivity != context) {
            stance = new UmengFeedbackManager(context);
        }

        return stance;
    }

    public void startFeedbackActivity() {
        mFeedbackAgent.startFeedbackActivity();
    }

}
