/*
 * Binds the fragment's course list field to its view by id, reporting an absent view under the
 * field's name, and clears that field again on reset.
 */
package com.beltarel.video.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.beltarel.video.R;

public class AllCoursesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AllCoursesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_courses_view, "field 'mAllCoursesListView'");
    target.mAllCoursesListView = (ListView) view;
  }

  public static void reset(AllCoursesFragment target) {
    target.mAllCoursesListView = null;
  }
}
