/*
 * Binds MyVideoView's video view and buffering indicator to views found by id under the given
 * source, and clears both references again in reset.
 */
package com.beltarel.video.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.beltarel.video.R;
import com.beltarel.video.ui.widget.VideoView;

public class MyVideoView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MyVideoView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    // The found view is cast to the project's VideoView type before assignment.
    target.mVideoView = (VideoView) view;
    view = finder.findRequiredView(source, R.id.buffering_indicator, "field 'mBufferingIndicator'");
    target.mBufferingIndicator = view;
  }

  /**
   * Nulls both fields so the target no longer holds the views.
   */
  public static void reset(MyVideoView target) {
    target.mVideoView = null;
    target.mBufferingIndicator = null;
  }
}
