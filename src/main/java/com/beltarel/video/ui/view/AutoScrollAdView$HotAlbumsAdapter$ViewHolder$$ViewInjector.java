/*
 * Binds the cover image and name text of one hot-album pager page to the holder's fields, and
 * clears both on reset. Each lookup through findRequiredView fails, naming the field, when its id
 * is missing from the inflated page.
 */
package com.beltarel.video.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class AutoScrollAdView$HotAlbumsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.beltarel.video.ui.view.AutoScrollAdView.HotAlbumsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_album, "field 'mHotAlbumImg'");
    target.mHotAlbumImg = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'mHotAlbumNameTxt'");
    target.mHotAlbumNameTxt = (android.widget.TextView) view;
  }

  public static void reset(com.beltarel.video.ui.view.AutoScrollAdView.HotAlbumsAdapter.ViewHolder target) {
    target.mHotAlbumImg = null;
    target.mHotAlbumNameTxt = null;
  }
}
