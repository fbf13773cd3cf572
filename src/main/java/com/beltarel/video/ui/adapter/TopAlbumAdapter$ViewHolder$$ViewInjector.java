/*
 * Binds and clears the cover image and album name views of a TopAlbumAdapter.ViewHolder through
 * the ButterKnife finder.
 */
package com.beltarel.video.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class TopAlbumAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TopAlbumAdapter.ViewHolder target, Object source) {
    View view;
    // Each lookup throws if its id is missing from the row layout, and names the target field in
    // the message.
    view = finder.findRequiredView(source, R.id.iv_album, "field 'mHotAlbumImg'");
    target.mHotAlbumImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'mHotAlbumNameTxt'");
    target.mHotAlbumNameTxt = (TextView) view;
  }

  public static void reset(TopAlbumAdapter.ViewHolder target) {
    target.mHotAlbumImg = null;
    target.mHotAlbumNameTxt = null;
  }
}
