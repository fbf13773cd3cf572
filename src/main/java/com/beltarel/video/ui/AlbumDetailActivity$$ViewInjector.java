/*
 * Binds the views of an AlbumDetailActivity layout to its fields and clears them again. inject
 * looks up eight ids in source and casts each to its field's type; reset sets the same eight
 * fields to null so the views are no longer referenced.
 */
package com.beltarel.video.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltarel.video.R;
import com.beltarel.video.ui.widget.VideoView;
import com.beltarel.video.ui.widget.ViewPagerTab;

public class AlbumDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, com.beltarel.video.ui.AlbumDetailActivity target, Object source) {

          View view;
          // The quoted field name goes into the error raised when the id is not found in source,
          // so a layout lacking any of these ids fails here rather than later.
          view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
          target.mViewPager = (ViewPager) view;

          view = finder.findRequiredView(source, R.id.pager_tab, "field 'mViewPagerTab'");
          target.mViewPagerTab = (ViewPagerTab) view;

          view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
          target.mVideoView = (VideoView) view;

          view = finder.findRequiredView(source, R.id.buffering_indicator, "field 'mBufferingIndicator'");
          // The buffering indicator is stored uncast, as any View.
          target.mBufferingIndicator = view;

          target.mDoPlayLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_do_play, "field 'mDoPlayLayout'");

          view = finder.findRequiredView(source, R.id.player_video_ready_btn, "field 'mDoPlayImg'");
          target.mDoPlayImg = (ImageView) view;

          view = finder.findRequiredView(source, R.id.player_video_title, "field 'mPlayVideoNameTxt'");
          target.mPlayVideoNameTxt = (TextView) view;

          view = finder.findRequiredView(source, R.id.player_replay_page, "field 'mDoReplayLayout'");
          target.mDoReplayLayout = (LinearLayout) view;
        }

  public static void reset(com.beltarel.video.ui.AlbumDetailActivity target) {

          target.mViewPager = null;
          target.mViewPagerTab = null;
          target.mVideoView = null;
          target.mBufferingIndicator = null;
          target.mDoPlayLayout = null;
          target.mDoPlayImg = null;
          target.mPlayVideoNameTxt = null;
          target.mDoReplayLayout = null;
        }
}
