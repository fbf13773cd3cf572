/*
 * Adapts a paged list of Album objects and adds a load-more footer row after the data while
 * mHasMore is set. setDataList replaces the contents and addDataList appends a page, and both
 * notify the list view. getView returns the single shared footer view for the extra position and
 * otherwise fills a recycled album row with the cover, name, tags, author and cost. The loading
 * flag changes the footer's progress bar and text only when setProgressStatus or
 * getLoadingMoreView runs.
 */
package com.beltarel.video.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.data.model.Album;
import com.google.common.collect.Lists;
import com.weibo.image.SinaImageLoader;

import java.util.List;

/**
 * @Description:查询课程列表Adapter
 */
public class AlbumAdapter extends BaseAdapter {
	private boolean mHasMore = false;
	private boolean mIsLoading = false;
	private Context mContext;
	private List<Album> mDataList;

	/**
	 * A single footer instance is inflated once and returned for every footer position.
	 */
	private LinearLayout mFooterView;   //加载更多视图
	private ProgressBar mProgressBarLoadMore;
	private TextView mLabLoadMore;

	public AlbumAdapter(Context context) {
		this.mContext = context;
		// The list is created here and never replaced, so getCount can read its size without a
		// null check.
		this.mDataList = Lists.newArrayList();
		initLoadMoreView();
	}

	private void initLoadMoreView() {
		mFooterView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.vw_load_more, null);
		mProgressBarLoadMore = (ProgressBar) mFooterView
				.findViewById(R.id.load_more_progress);
		mLabLoadMore = (TextView) mFooterView
				.findViewById(R.id.load_more_text);
		// This must run after both widgets are found, because it changes both of them.
		setProgressStatus();
	}

	public void setDataList(List<Album> dataList) {
		clear();
		if(dataList != null) {
			mDataList.addAll(dataList);
		}	
		notifyDataSetChanged();
	}

	public void addDataList(List<Album> dataList) {
		// A null page is ignored and the list view is not notified.
		if (dataList != null) {
			mDataList.addAll(dataList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		int size = mDataList.size();
		// The footer is counted only when there is data: 5 albums with more pending gives 6 rows,
		// while an empty list gives 0 even if mHasMore is true.
		if (size > 0 && mHasMore) {
			size++;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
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
		// A position equal to the data size is exactly the extra row that getCount adds for the
		// footer.
		if (mHasMore && position == mDataList.size()) {
			return mFooterView;
		} else {
			if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.vw_item_album, parent, false);
				convertView.setTag(new ViewHolder(convertView));
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			Album itemAlbum = mDataList.get(position);
			if (itemAlbum != null) {
				String urlImage = itemAlbum.getCover();
				// Falls back to the album's default cover when its own cover URL is null or empty;
				// the loader shows default_album as its placeholder image.
				if(TextUtils.isEmpty(urlImage)) {
					urlImage = itemAlbum.getDefaultCover();
				}
				SinaImageLoader.display(urlImage, viewHolder.mCoverImg, R.drawable.default_album);

				viewHolder.mNameTxt.setText(itemAlbum.getName());
				viewHolder.mTagTxt.setText(itemAlbum.getTags());
				viewHolder.mAuthorTxt.setText(itemAlbum.getAuthor());
				int pay = itemAlbum.getPlayCost();
				if(pay > 0) {
					viewHolder.mPayTxt.setText(""+pay);
				} else {
					// A zero or negative cost shows empty text, and the label stays visible.
					viewHolder.mPayTxt.setText("");
				}
			}
			return convertView;
		}
	}

	public boolean isHasMore() {
		return mHasMore;
	}

	public void setHasMore(boolean hasMore) {
		// Does not notify the list view, so the footer row counted by getCount changes only on the
		// next data change or notify.
		this.mHasMore = hasMore;
	}
	
	public boolean isLoading() {
		return mIsLoading;
	}

	public void setLoading(boolean isLoading) {
		// Only stores the flag; the footer widgets update when setProgressStatus runs.
		this.mIsLoading = isLoading;
	}

	protected View getLoadingMoreView() {
		setProgressStatus();
		return mFooterView;
	}

	public void setProgressStatus() {
		if (!mIsLoading) {
			mProgressBarLoadMore.setVisibility(View.GONE);
			mLabLoadMore.setText(R.string.load_more);
		} else {
			mProgressBarLoadMore.setVisibility(View.VISIBLE);
			mLabLoadMore.setText(R.string.loading_text);
		}
	}

	private void clear() {
		mDataList.clear();
	}

	class ViewHolder {
		@InjectView(R.id.list_item_img)  ImageView mCoverImg;
		@InjectView(R.id.list_item_title) TextView mNameTxt;
		@InjectView(R.id.list_item_tag) TextView mTagTxt;
		@InjectView(R.id.list_item_author) TextView mAuthorTxt;
		@InjectView(R.id.list_item_pay) TextView mPayTxt;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
