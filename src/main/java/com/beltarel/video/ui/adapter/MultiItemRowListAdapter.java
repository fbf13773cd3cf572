/*
 * Wraps another ListAdapter and groups its items into rows for a ListView. getCount turns the item
 * count into a row count. getView builds or reuses a row, asks the wrapped adapter for each cell's
 * view and pads a short last row with blank cells. A DataSetObserver on the wrapped adapter passes
 * its changes on to this adapter.
 */
package com.beltarel.video.ui.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Lays a ListAdapter's items out itemsPerRow to a row, each row a horizontal LinearLayout with
 * cellSpacing px between its cells and between rows. The cells are the wrapped adapter's own
 * views, so their clicks stay with it; its data changes refresh the rows.
 */
public class MultiItemRowListAdapter extends BaseAdapter {

    /**
     * Tags the blank cells that fill a short last row.
     */
    private static final Object TAG_FILLER = new Object();

    private Context mContext;
    private ListAdapter mAdapter;
    private int mItemsPerRow;
    private int mCellSpacing;

    public MultiItemRowListAdapter(Context context, ListAdapter adapter, int itemsPerRow, int cellSpacing) {
        mContext = context;
        mAdapter = adapter;
        mItemsPerRow = itemsPerRow;
        mCellSpacing = cellSpacing;
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items at 3 per row give (7+2)/3 = 3 rows, and 0 items give 0 rows.
        return (mAdapter.getCount() + mItemsPerRow - 1) / mItemsPerRow;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // A row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Index i holds the recycled cell for column i, or null so that the wrapped adapter builds
        // a new one.
        View[] oldCells = new View[mItemsPerRow];
        if (convertView == null) {
            row = new LinearLayout(mContext);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            row = (LinearLayout) convertView;
            // Cells are handed back to the wrapped adapter for reuse; fillers are not its views.
            for (int i = 0; i < mItemsPerRow && i < row.getChildCount(); i++) {
                View child = row.getChildAt(i);
                if (child.getTag() != TAG_FILLER) {
                    oldCells[i] = child;
                }
            }
            // Cells are detached before the wrapped adapter reuses them, because a view can have
            // only one parent.
            row.removeAllViews();
        }
        // Top padding spaces the rows apart; the first row gets none, so the list starts flush.
        row.setPadding(0, position == 0 ? 0 : mCellSpacing, 0, 0);

        for (int i = 0; i < mItemsPerRow; i++) {
            // Example: at 3 per row, row 2 covers items 6, 7 and 8.
            int index = position * mItemsPerRow + i;
            View cell;
            if (index < mAdapter.getCount()) {
                cell = mAdapter.getView(index, oldCells[i], row);
            } else {
                // Fillers keep every cell the same width in a short last row; for example, 7 items
                // at 3 per row leave two fillers in row 2.
                cell = new View(mContext);
                cell.setTag(TAG_FILLER);
            }
            // A width of 0 with weight 1 splits the row's width equally among its cells.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // The left margin goes only between cells, never before the first one.
            params.leftMargin = i == 0 ? 0 : mCellSpacing;
            row.addView(cell, params);
        }
        return row;
    }
}
