/*
 * Binds the five text views of AlbumDescriptionView to their layout ids and clears them again.
 * inject looks each id up in source through the finder and casts the result to TextView. reset
 * sets every field back to null, so the widget no longer holds its views.
 */
package com.beltarel.video.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class AlbumDescriptionView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.beltarel.video.ui.view.AlbumDescriptionView target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name labels that failure.
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'mNameTxt'");
    target.mNameTxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_album_author, "field 'mAuthorTxt'");
    target.mAuthorTxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_album_create_time, "field 'mCreateTimeTxt'");
    target.mCreateTimeTxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_album_pay, "field 'mPayTxt'");
    target.mPayTxt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_album_desc, "field 'mDescTxt'");
    target.mDescTxt = (android.widget.TextView) view;
  }

  public static void reset(com.beltarel.video.ui.view.AlbumDescriptionView target) {
    target.mNameTxt = null;
    target.mAuthorTxt = null;
    target.mCreateTimeTxt = null;
    target.mPayTxt = null;
    target.mDescTxt = null;
  }
}
