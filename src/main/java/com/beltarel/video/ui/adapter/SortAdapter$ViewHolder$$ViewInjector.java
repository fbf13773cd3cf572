/*
 * Binds and clears the sort row's name text view on a SortAdapter.ViewHolder through the
 * ButterKnife finder.
 */
package com.beltarel.video.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class SortAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SortAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks list_filter_name, and names the target field in
    // its message.
    view = finder.findRequiredView(source, R.id.list_filter_name, "field 'mFilterNameTxt'");
    target.mFilterNameTxt = (TextView) view;
  }

  public static void reset(SortAdapter.ViewHolder target) {
    target.mFilterNameTxt = null;
  }
}
