/*
 * Binds PersonFragment's nine view fields to views found by id in the given source, and clears
 * them again. inject looks up each id through the ButterKnife finder and casts the view to the
 * field's type. reset nulls the same nine fields so the fragment holds no views once its layout is
 * gone.
 */
package com.beltarel.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class PersonFragment$$ViewInjector {
  /**
   * Every lookup is required. The third argument names the field for the failure raised when the
   * id is absent, and a view of another class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final PersonFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_login_layout, "field 'mLoginLayout'");
    target.mLoginLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'mSettingView'");
    target.mSettingView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_user_image, "field 'mUserImageView'");
    target.mUserImageView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_login, "field 'mUserNameTxt'");
    target.mUserNameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_login_explain, "field 'mLookInfoTxt'");
    target.mLookInfoTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_logout, "field 'mLogoutTxt'");
    target.mLogoutTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_about, "field 'mAboutTxt'");
    target.mAboutTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_feedback, "field 'mFeedbackTxt'");
    target.mFeedbackTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_check_update, "field 'mCheckUpdate'");
    target.mCheckUpdate = (TextView) view;
  }

  /**
   * Must clear exactly the set of fields that inject fills.
   */
  public static void reset(PersonFragment target) {
    target.mLoginLayout = null;
    target.mSettingView = null;
    target.mUserImageView = null;
    target.mUserNameTxt = null;
    target.mLookInfoTxt = null;
    target.mLogoutTxt = null;
    target.mAboutTxt = null;
    target.mFeedbackTxt = null;
    target.mCheckUpdate = null;
  }
}
