/*
 * Binds the single name label of a FilterContentAdapter row holder by its resource id through
 * findRequiredView, and reset sets that field back to null.
 */
package com.beltarel.video.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class FilterContentAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FilterContentAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_filter_name, "field 'mFilterNameTxt'");
    target.mFilterNameTxt = (TextView) view;
  }

  public static void reset(FilterContentAdapter.ViewHolder target) {
    target.mFilterNameTxt = null;
  }
}
