/*
 * Binds AlbumVideosView's list view to its layout id and clears it on reset; findRequiredView
 * fails, naming mListView, if the id is absent.
 */
package com.beltarel.video.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class AlbumVideosView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.beltarel.video.ui.view.AlbumVideosView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_list_view, "field 'mListView'");
    target.mListView = (android.widget.ListView) view;
  }

  public static void reset(com.beltarel.video.ui.view.AlbumVideosView target) {
    target.mListView = null;
  }
}
