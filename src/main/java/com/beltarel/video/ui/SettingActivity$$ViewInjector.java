/*
 * Binds and clears SettingActivity's single logout button. The lookup fails when the id is
 * missing, and the cast fails if the view is not a Button.
 */
package com.beltarel.video.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_logout, "field 'mLogoutBtn'");
    target.mLogoutBtn = (Button) view;
  }

  public static void reset(SettingActivity target) {
    target.mLogoutBtn = null;
  }
}
