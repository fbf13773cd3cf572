/*
 * Binds the five views of an AlbumAdapter row holder (cover image, name, tag, author and pay
 * labels) by resource id through findRequiredView, casting each to its field type; reset sets
 * every one of those fields back to null.
 */
package com.beltarel.video.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class AlbumAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlbumAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_img, "field 'mCoverImg'");
    target.mCoverImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.list_item_title, "field 'mNameTxt'");
    target.mNameTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_item_tag, "field 'mTagTxt'");
    target.mTagTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_item_author, "field 'mAuthorTxt'");
    target.mAuthorTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.list_item_pay, "field 'mPayTxt'");
    target.mPayTxt = (TextView) view;
  }

  /**
   * Changes only the holder fields and leaves the views themselves untouched.
   */
  public static void reset(AlbumAdapter.ViewHolder target) {
    target.mCoverImg = null;
    target.mNameTxt = null;
    target.mTagTxt = null;
    target.mAuthorTxt = null;
    target.mPayTxt = null;
  }
}
