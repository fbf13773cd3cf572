/*
 * Holds no state or behaviour; the nested interface is a single callback that receives the shown
 * view and its position.
 */
package com.beltarel.video.ui.widget;

import android.view.View;

/**
 * Holds the switch callback that FlowIndicator extends; no flow view is used in the app.
 */
public class ViewFlow {

    /**
     * Told when a switch to another view has completed.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
