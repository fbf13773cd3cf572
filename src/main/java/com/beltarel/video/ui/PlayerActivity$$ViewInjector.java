/*
 * Binds PlayerActivity's video view, buffering indicator and play layout by id, and reset clears
 * them. The indicator is kept as a plain View, so any view type is accepted for it. The other two
 * are cast, and the cast fails if the id holds another class.
 */
package com.beltarel.video.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltarel.video.R;
import com.beltarel.video.ui.widget.VideoView;

public class PlayerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PlayerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = (VideoView) view;
    view = finder.findRequiredView(source, R.id.buffering_indicator, "field 'mBufferingIndicator'");
    target.mBufferingIndicator = view;
    view = finder.findRequiredView(source, R.id.ll_do_play, "field 'mDoPlayLayout'");
    target.mDoPlayLayout = (LinearLayout) view;
  }

  public static void reset(PlayerActivity target) {
    target.mVideoView = null;
    target.mBufferingIndicator = null;
    target.mDoPlayLayout = null;
  }
}
