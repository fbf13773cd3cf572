/*
 * Fills the activity's pager and tab strip fields from the source by id, reporting an absent view
 * under the field's name, and nulls both fields on reset.
 */
package com.beltarel.video.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.beltarel.video.R;
import com.beltarel.video.ui.widget.ViewPagerTab;

public class HomeMainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.pager_tab, "field 'mPagerTab'");
    // The cast needs the pager_tab view in the layout to be a ViewPagerTab.
    target.mPagerTab = (ViewPagerTab) view;
  }

  public static void reset(HomeMainActivity target) {
    target.mPager = null;
    target.mPagerTab = null;
  }
}
