/*
 * Shows filter choices as a four-column grid built on AMultiColumnAdapter, one cell per AffixItem,
 * and draws the selected cell with a distinct background. The base class builds the rows, while
 * this class supplies the data count and one view per cell. getItem and getSelectAffixMap return
 * each item's AffixMap. Replacing the data resets the selection to the first item.
 */
package com.beltarel.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.data.model.AffixItem;
import com.beltarel.video.data.model.AffixMap;
import com.beltarel.video.util.PixelUtil;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * @Description: 查询课程列表的筛选item的适配器
 */
public class AlbumFilterAdapter extends AMultiColumnAdapter {
	private static final int COLUMN = 4; //列数
	private static final float MARGIN = 2f;//item之间间隔
	private Context mContext;
	private List<AffixItem> mDataList;
	private int mSelectPosition;  //当前选中的位置
	private int mTransparentColor;

	public AlbumFilterAdapter(Context context) {
		// The 2dp margin is converted to pixels and applied on all four sides of every cell.
		super(context, COLUMN, PixelUtil.dp2px(MARGIN));
		this.mContext = context;
		this.mDataList = Lists.newArrayList();
		mTransparentColor = mContext.getResources().getColor(R.color.transparent);
	}

	public void setDataList(List<AffixItem> dataList) {
		clear();
		if(dataList != null) {
			mDataList.addAll(dataList);
		}	
		notifyDataSetChanged();
	}

	/**
	 * 当前选中的position
	 * @return
	 */
	public int getSelectPosition() {
		return mSelectPosition;
	}

	/**
	 * Does not notify the list view, so the highlight moves only when the grid is next redrawn.
	 */
	public void setSelectPosition(int selectPosition) {
		this.mSelectPosition = selectPosition;
	}

	@Override
	public AffixMap getItem(int position) {
		if ((mDataList != null) && (position < mDataList.size())) {
			// Returns the item's AffixMap, which may be null, rather than the AffixItem; a
			// position past the end gives null.
			return mDataList.get(position).getAffixMap();
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 当前选择的AffixMap
	 * @return
	 */
	public AffixMap getSelectAffixMap() {
		// With an empty list this returns null, since the reset selection 0 is already past the
		// end.
		return getItem(mSelectPosition);
	}

	@Override
	public int getDataCount() {
		if (mDataList != null) {
			return mDataList.size();
		}
		return 0;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.vw_filter_item, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// The position here is a data index from the base class getView, which only passes values
		// below getDataCount.
		AffixMap affixMap = mDataList.get(position).getAffixMap();
		// A cell whose AffixMap is null keeps whatever text and background its reused view already
		// had.
		if (affixMap != null) {		
			if(mSelectPosition == position) {
				viewHolder.mFilterNameTxt.setBackgroundResource(R.drawable.shape_item_selected);
			} else {
				viewHolder.mFilterNameTxt.setBackgroundResource(R.drawable.shape_item_normal);
			}
			viewHolder.mFilterNameTxt.setText(affixMap.getName());
		}
		return convertView;
	}

	private void clear() {
		mDataList.clear();
		mSelectPosition = 0;  //重置位置
	}

	class ViewHolder {
		@InjectView(R.id.list_filter_name) TextView mFilterNameTxt;		

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
