/*
 * Wraps a ListView of an album's videos and passes its item clicks on to an outside listener. The
 * constructors chain to the three-argument one, which inflates the layout, binds the list and
 * registers this view as the list's click listener. Callers then supply an adapter with updateUI
 * and a listener with setItemClickListener.
 */
package com.beltarel.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;

public class AlbumVideosView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Context mContext;
    /**
     * Stays null until setItemClickListener is called; onItemClick drops clicks made before then.
     */
    private AdapterView.OnItemClickListener mItemClickListener;

    @InjectView(R.id.album_list_view)
    ListView mListView;

    public AlbumVideosView(Context context) {
        this(context, null);
    }

    public AlbumVideosView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumVideosView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vw_album_detail_list, this);
        ButterKnife.inject(this, view);

        mListView.setOnItemClickListener(this);
    }

    /**
     * A null adapter is ignored, and the list keeps whatever adapter it had.
     */
    public void updateUI(BaseAdapter videosAdapter) {
        if (videosAdapter != null) {
            mListView.setAdapter(videosAdapter);
            videosAdapter.notifyDataSetChanged();
        }
    }

    public void setItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * Returns whatever adapter the list currently holds, or null before updateUI has set one.
     */
    public ListAdapter getAdapter(){
        return mListView.getAdapter();
    }
}
