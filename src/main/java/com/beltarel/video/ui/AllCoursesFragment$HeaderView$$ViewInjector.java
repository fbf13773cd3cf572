/*
 * Fills the header's three list fields from the given source view, each looked up by id through
 * findRequiredView, so an absent view is reported with the field's name; reset nulls all three.
 */
package com.beltarel.video.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class AllCoursesFragment$HeaderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AllCoursesFragment.HeaderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_affix_main, "field 'mAllAffixListView'");
    target.mAllAffixListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_affix_content, "field 'mAffixContentListView'");
    target.mAffixContentListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.lv_affix_sort, "field 'mSortListView'");
    target.mSortListView = (ListView) view;
  }

  /**
   * Call when the header's views are no longer in use, so the fields stop referring to them.
   */
  public static void reset(AllCoursesFragment.HeaderView target) {
    target.mAllAffixListView = null;
    target.mAffixContentListView = null;
    target.mSortListView = null;
  }
}
