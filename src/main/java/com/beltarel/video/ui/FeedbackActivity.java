/*
 * Has no layout or state of its own; because finish is called inside onCreate, the activity ends
 * before it is ever drawn.
 */
package com.beltarel.video.ui;

import android.app.Activity;
import android.os.Bundle;

import com.beltarel.video.data.manager.UmengFeedbackManager;

/**
 * Opens the feedback service's own conversation screen through UmengFeedbackManager, then closes,
 * so back returns to the screen that opened it.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengFeedbackManager.getStance(this).startFeedbackActivity();
        finish();
    }
}
