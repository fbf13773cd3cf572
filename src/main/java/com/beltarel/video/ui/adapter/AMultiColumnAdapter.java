/*
 * Lays out a flat list of data items as rows with a fixed number of columns for a list view, where
 * each row counted by getCount is a horizontal LinearLayout of mColumn equal-width cells.
 * Subclasses supply the data count and one cell view per data index. getView maps a row position
 * to data indices, reuses the cells of a recycled row, and fills the last row with blank
 * placeholder cells. It also attaches an optional click callback that reports the data index. The
 * column count and margins are shared state read by every later getView call.
 */
package com.beltarel.video.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.video.util.LogUtil;

/**
 * 抽象类,实现多列列表
 * 
 */
public abstract class AMultiColumnAdapter extends BaseAdapter {
	/**
	 * Tag that marks placeholder cells, so getView does not hand them back to getItemView for
	 * reuse.
	 */
	private static final String TAG_EMPTY_VIEW = "empty_layout";
	private static final float DEFAULT_WEIGHT = 1f;
	private int mColumn = 1;
	protected Context mContext;
	/**
	 * One LayoutParams object is shared by every cell: width 0 with weight 1 splits the row width
	 * equally, and its top and bottom margins also set the padding of the first and last rows.
	 */
	private LinearLayout.LayoutParams mItemLayoutParams;
	private OnMultiItemClickListener mOnItemClickListener;

	public AMultiColumnAdapter(Context context) {
		this(context, 1);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param column
	 *            列数
	 */
	public AMultiColumnAdapter(Context context, int column) {
		this.mContext = context;
		setColumn(column);
		mItemLayoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mItemLayoutParams.weight = DEFAULT_WEIGHT;
	}
	
	/**
	 * 构造函数
	 * 
	 * @param column
	 *            列数
	 */
	public AMultiColumnAdapter(Context context, int column, int itemMargin) {
		this(context, column);
		setItemMargin(itemMargin);
	}

	public void setItemMargin(int margin) {
		mItemLayoutParams.setMargins(margin, margin, margin, margin);
	}

	public void setItemMargins(int left, int top, int right, int bottom) {
		mItemLayoutParams.setMargins(left, top, right, bottom);
	}

	/**
	 * Values of zero or below are logged and replaced with 1, which also keeps the division and
	 * modulo in getCount from dividing by zero.
	 */
	public void setColumn(int column) {
		if (column <= 0) {
			LogUtil.e("set column err : column = " + column);
			column = 1;
		}
		this.mColumn = column;
	}

	/**
	 * 为每个Item设置点击监听，回调函数的position参数为实际位置，
	 * view参数为被点击的item视图。
	 * 
	 * @param listener
	 *            item点击监听接口
	 */
	public final void setOnItemClickListener(OnMultiItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * 获取实际的数据条数
	 */
	public abstract int getDataCount();

	@Override
	public final int getCount() {
		// Rounds the row count up: 10 items in 4 columns gives 10 / 4 = 2 full rows, plus 1 for
		// the remainder of 2, so 3 rows.
		int count = getDataCount();
		int newCount = count / mColumn;
		if (count % mColumn != 0) {
			newCount++;
		}
		return newCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 获取item的视图
	 * 
	 * @param position
	 *            item的位置
	 * @param convertView 
	 *            复用的convertView
	 * @param parent
	 *            父视图
	 * @return item的视图   内部使用，作为要添加到行子视图的视图
	 */
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		final LinearLayout rowLayout;
		// Cells salvaged from a recycled row, indexed by column; a slot left null makes
		// getItemView create a new view for that column.
		final View[] itemViews = new View[mColumn];
		if (convertView != null) {
			rowLayout = (LinearLayout) convertView;
			// 获取现有的子控件，供复用
			int childCount = rowLayout.getChildCount();
			// Stops at the first placeholder, because blank cells are only ever added after all
			// real cells in a row.
			for (int i = 0; i < mColumn && i < childCount; i++) {
				View child = rowLayout.getChildAt(i);
				if (TAG_EMPTY_VIEW.equals(child.getTag())) {
					break;
				}
				itemViews[i] = child;
			}
			// Children are detached so each cell can be added back in column order with the shared
			// layout params.
			rowLayout.removeAllViews();
		} else {
			rowLayout = createRowLayout();
		}
		
		// Adds the cell margin again at the top edge of the grid and the bottom edge of the grid;
		// with a single row only the top branch runs.
		if (position == 0) {
			rowLayout.setPadding(0, mItemLayoutParams.topMargin, 0, 0);
		} else if (position >= (getCount() - 1)) {
			rowLayout.setPadding(0, 0, 0, mItemLayoutParams.bottomMargin);
		} else {
			rowLayout.setPadding(0, 0, 0, 0);
		}

		final int dataCount = getDataCount();
		for (int i = 0; i < mColumn; i++) {
			// Example: with 4 columns, row 2 covers data indices 8 to 11.
			final int index = position * mColumn + i;
			View itemView = null;
			// Indices past the data count, such as 10 and 11 when there are 10 items, become blank
			// placeholders so the remaining cells keep their equal widths.
			if (index >= dataCount) {
				itemView = createEmptyItemView();
			} else {
				// set复用View
				itemView = getItemView(index, itemViews[i], rowLayout);
				if (mOnItemClickListener != null) {
					final View clickView = itemView;
					itemView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Reports the data index captured for this cell rather than the row
							// position; the id argument is always 0.
							mOnItemClickListener.onItemClick(AMultiColumnAdapter.this, clickView, index, 0);
						}
					});
				}
			}
			rowLayout.addView(itemView, mItemLayoutParams);
		}
		return rowLayout;
	}

	private LinearLayout createRowLayout() {
		LinearLayout linearLayout = new LinearLayout(mContext);
		linearLayout.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The weight sum equals the column count, so each weight-1 cell takes 1/mColumn of the row
		// width.
		linearLayout.setWeightSum(mColumn);
		return linearLayout;
	}

	private View createEmptyItemView() {
		TextView view = new TextView(mContext);
		view.setText(" ");
		// The tag lets a later getView recognise this view as a placeholder when the row is
		// recycled.
		view.setTag(TAG_EMPTY_VIEW);
		return view;
	}
}
