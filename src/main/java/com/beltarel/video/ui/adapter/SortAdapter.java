/*
 * Backs a list of sort names, highlights the row at the selected position and forwards row taps to
 * an OnMultiItemClickListener. Callers set the names with setDataList and the highlight with
 * setSelectPosition. Neither call refreshes the list, so changes show only when the list view next
 * calls getView. Each row is inflated once, tagged with a ViewHolder bound by ButterKnife, and
 * then reused.
 */
package com.beltarel.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;

public class SortAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mDataList;
    private OnMultiItemClickListener mOnItemClickListener;
    /**
     * Position drawn with the selected background. It starts at 0, so the first row is highlighted
     * until this is set.
     */
    private int mSelectPosition;

    public SortAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(String[] dataList) {
        this.mDataList = dataList;
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.mSelectPosition = selectPosition;
    }

    public void setOnItemClickListener(OnMultiItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is set or the position is at or past its length.
        return mDataList != null && position < mDataList.length ? mDataList[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        ViewHolder viewHolder;

        // A recycled view whose tag is not a ViewHolder is not reused, and a fresh row is inflated
        // instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.vw_filter_item, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }

        viewHolder = (ViewHolder) view.getTag();
        // mDataList is indexed directly, so getView is only reached when getCount has reported a
        // non-empty list.
        String sortName = mDataList[position];
        if (mSelectPosition == position) {
            viewHolder.mFilterNameTxt.setBackgroundResource(R.drawable.shape_item_selected);
        } else {
            viewHolder.mFilterNameTxt.setBackgroundResource(R.drawable.shape_item_normal);
        }
        viewHolder.mFilterNameTxt.setText(sortName);
        // A new listener is set on every bind so the captured position matches the row's current
        // data. The position is passed as both the position and the id, matching getItemId.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(SortAdapter.this, view, position, position);
                }
            }
        });
        return view;
    }

    /**
     * The view holder for a sort item
     */
    class ViewHolder {
        @InjectView(R.id.list_filter_name) TextView mFilterNameTxt;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
