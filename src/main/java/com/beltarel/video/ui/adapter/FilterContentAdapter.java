/*
 * Shows filter values as a four-column grid on AMultiColumnAdapter. Data index 0 is a fixed
 * recommend entry, and each index i above 0 shows the Affix at list position i - 1. getDataCount,
 * getItem and getItemView all apply this one-slot shift, so selection positions count the
 * recommend entry too. Replacing the data resets the selection to 0, which is the recommend entry.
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
import com.beltarel.video.data.model.Affix;
import com.beltarel.video.util.PixelUtil;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * 筛选内容列表适配器
 * 
 */
public class FilterContentAdapter extends AMultiColumnAdapter {
	private static final int COLUMN = 4; //总列数
	private static final float MARGIN = 2f;//间隔	
	private Context mContext;
	private List<Affix> mDataList;	
	private int mSelectPosition;

	public FilterContentAdapter(Context context) {
		super(context, COLUMN, PixelUtil.dp2px(MARGIN));
		this.mContext = context;
		this.mDataList = Lists.newArrayList();
	}

	/**
	 * 设置内容
	 * @param dataList
	 */
	public void setDataList(List<Affix> dataList) {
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

	public void setSelectPosition(int selectPosition) {
		this.mSelectPosition = selectPosition;
	}

	@Override
	public int getDataCount() {
		int dataCount = 0;
		// An empty list yields 0 cells, so the recommend entry appears only when there is at least
		// one Affix; 3 affixes give 4 cells, which is one full row.
		if (mDataList != null && !mDataList.isEmpty()) {
			dataCount = mDataList.size() + 1;  //增加"推荐"
		}
		return dataCount;
	}

	@Override
	public Affix getItem(int position) {
		Affix affix = null;
		// 位置0为固定的"推荐"项，没有对应的Affix
		if (mDataList != null && position > 0 && position <= mDataList.size()) {
			// Example: position 3 returns the third Affix, at list index 2.
			affix = mDataList.get(position - 1);
		}
		return affix;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.vw_filter_item, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		
		// The selected index includes the recommend slot, so a selection of 0 highlights the
		// recommend cell.
		if(mSelectPosition == position) {
			viewHolder.mFilterNameTxt.setBackgroundResource(R.drawable.shape_item_selected);
		} else {
			viewHolder.mFilterNameTxt.setBackgroundResource(R.drawable.shape_item_normal);
		}
		
		if (position == 0) {
			viewHolder.mFilterNameTxt.setText(R.string.recommend_filter_item);  //固定"推荐"
		} else {
			// The base class only passes positions below getDataCount, so position - 1 is at most
			// the last list index.
			Affix affix = mDataList.get(position - 1);
			// A null Affix leaves the reused cell showing its previous text.
			if (affix != null) {
				viewHolder.mFilterNameTxt.setText(affix.getName());
			}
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
