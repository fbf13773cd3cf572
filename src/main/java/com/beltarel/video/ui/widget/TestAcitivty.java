/*
 * Activity whose persistent-state creation callback runs the superclass setup, then builds a
 * ToolbarActionBar held only in a local variable and sets its navigation mode to tabs; no other
 * state is kept.
 */
package com.beltarel.video.ui.widget;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.internal.app.ToolbarActionBar;

public class TestAcitivty extends ActionBarActivity {


    @Override
    public void onCreate(Bundle savedInstanceState,
                         PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        ToolbarActionBar ta = new ToolbarActionBar();
        ta.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

}
