/*
 * Binds the three views of an AVideoAdapter row holder by resource id through findRequiredView,
 * and reset clears the same fields back to null.
 */
package com.beltarel.video.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class AVideoAdapter$ViewHolder$$ViewInjector {
  /**
   * Each found view is cast to the field's declared widget type, so these ids must refer to views
   * of those types in the row layout.
   */
  public static void inject(ButterKnife.Finder finder, final AVideoAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vlist_playing, "field 'mPlayingImg'");
    target.mPlayingImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.vlist_course_title, "field 'mNameTxt'");
    target.mNameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.vlist_pay, "field 'mPayTxt'");
    target.mPayTxt = (TextView) view;
  }

  public static void reset(AVideoAdapter.ViewHolder target) {
    target.mPlayingImg = null;
    target.mNameTxt = null;
    target.mPayTxt = null;
  }
}
