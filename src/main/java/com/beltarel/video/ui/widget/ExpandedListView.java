/*
 * Makes a ListView report the full height of all its rows by swapping the height limit its parent
 * passes for a near-unlimited one.
 */
package com.beltarel.video.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as high as all its rows, for a list inside another list's header, which measures its
 * children with no height limit and so would show only the first row. It does not scroll itself.
 */
public class ExpandedListView extends ListView {

    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps the mode in its top two bits, so the size is shifted right by two to
        // be the largest that still fits; with AT_MOST, ListView then adds up every row's height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
