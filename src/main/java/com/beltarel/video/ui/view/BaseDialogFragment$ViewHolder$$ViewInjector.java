/*
 * Binds the base dialog's title, divider, content frame and two button views to the holder's
 * fields, and clears all five on reset. Each lookup goes through findRequiredView, which fails
 * with the quoted field name when the id is absent, and each view is cast to its field's type.
 */
package com.beltarel.video.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class BaseDialogFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.beltarel.video.ui.view.BaseDialogFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.dialog_title_divider, "field 'mDivider'");
    target.mDivider = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.dialog_content_layout, "field 'mContent'");
    target.mContent = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.dialog_left_button, "field 'mLeftButton'");
    target.mLeftButton = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.dialog_right_button, "field 'mRightButton'");
    target.mRightButton = (android.widget.TextView) view;
  }

  public static void reset(com.beltarel.video.ui.view.BaseDialogFragment.ViewHolder target) {
    target.mTitle = null;
    target.mDivider = null;
    target.mContent = null;
    target.mLeftButton = null;
    target.mRightButton = null;
  }
}
