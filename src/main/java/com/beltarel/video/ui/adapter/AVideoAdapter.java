/*
 * Adapts a list of Video objects to one row view each, showing the name, a cost label when the
 * play cost is positive, and a marker image that differs for the row at the playing position.
 * setDataList keeps the caller's list by reference. Neither setDataList nor setPlayingPosition
 * notifies the list view, so the caller must trigger a redraw after changing them.
 */
package com.beltarel.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.data.model.Video;

import java.util.List;

/**
 * @Description:视频展示列表的适配器
 */
public class AVideoAdapter extends BaseAdapter {
	private Context mContext;
	private List<Video> mDataList;
	/**
	 * Row index that gets the playing icon; it starts at 0, so the first row is marked before any
	 * call to setPlayingPosition.
	 */
	private int mPlayingPosition;

	public AVideoAdapter(Context context) {
		this.mContext = context;
		this.mPlayingPosition = 0; //默认选中第一个
	}

	public void setDataList(List<Video> dataList) {
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		if (mDataList != null) {
			return mDataList.size();
		}
		return 0;
	}

	@Override
	public Video getItem(int position) {
		// A position past the end returns null instead of throwing.
		if ((mDataList != null) && (position < mDataList.size())) {
			return mDataList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh row when there is nothing to recycle or when the recycled view's tag is
		// not this adapter's holder.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.vw_item_video, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// Unlike getItem, this reads the list directly, so it relies on position being below
		// getCount.
		Video video = mDataList.get(position);
		if (video != null) {
			//显示当前正在播放的图标
			if(mPlayingPosition == position) {
				viewHolder.mPlayingImg.setImageResource(R.drawable.video_playing_ico);
			} else {
				viewHolder.mPlayingImg.setImageResource(R.drawable.video_paly_progess_bg);
			}			
			viewHolder.mNameTxt.setText(video.getName());
			int pay = video.getPlayCost();
			// A cost of zero or below hides the label with GONE, so it takes no space in the row.
			if(pay > 0) {
				viewHolder.mPayTxt.setVisibility(View.VISIBLE);
				viewHolder.mPayTxt.setText("" + pay);
			} else {
				viewHolder.mPayTxt.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	public void setPlayingPosition(int position) {
		this.mPlayingPosition = position;
	}
	
	public int getPlayingPosition(){
		return mPlayingPosition;
	}

	class ViewHolder {
		@InjectView(R.id.vlist_playing)   ImageView mPlayingImg;
		@InjectView(R.id.vlist_course_title)  TextView mNameTxt;					
		@InjectView(R.id.vlist_pay)  TextView mPayTxt;		

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
