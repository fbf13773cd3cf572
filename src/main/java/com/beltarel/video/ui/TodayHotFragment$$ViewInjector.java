/*
 * Binds TodayHotFragment's ad banner and news list by id. The lookup fails when either id is
 * missing or holds another class. reset sets both fields back to null.
 */
package com.beltarel.video.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.beltarel.video.R;
import com.beltarel.video.ui.view.AutoScrollAdView;

public class TodayHotFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TodayHotFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auto_scroll_view, "field 'mAdView'");
    target.mAdView = (AutoScrollAdView) view;
    view = finder.findRequiredView(source, R.id.lv_today_news, "field 'mNews'");
    target.mNews = (ListView) view;
  }

  public static void reset(TodayHotFragment target) {
    target.mAdView = null;
    target.mNews = null;
  }
}
