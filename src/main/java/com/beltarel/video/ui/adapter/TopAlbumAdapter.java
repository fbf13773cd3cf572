/*
 * Shows albums as rows of cover image and name, and opens the album detail screen when a row is
 * tapped. Both getView and the click listeners read the list set by setAlbumList. Replacing the
 * list therefore changes what a later tap opens for a row that is still on screen. Rows are
 * inflated once with a ButterKnife-bound ViewHolder as their tag, and are reused when that tag
 * matches.
 */
package com.beltarel.video.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.data.model.Album;
import com.beltarel.video.ui.AlbumDetailActivity;
import com.weibo.image.SinaImageLoader;

import java.util.List;

/**
 * Top Album Adapter
 */
public class TopAlbumAdapter extends BaseAdapter {

    /**
     * Held by reference. It may be null until setAlbumList is called, and getCount returns 0 while
     * it is null.
     */
    private List<Album> mAlbumList;
    private Context mContext;

    public TopAlbumAdapter(Context context) {
        mContext = context;
    }

    public void setAlbumList(List<Album> list) {
        this.mAlbumList = list;
    }

    @Override
    public int getCount() {
        return mAlbumList != null ? mAlbumList.size() : 0;
    }

    @Override
    public Album getItem(int position) {
        return mAlbumList != null && position < mAlbumList.size() ? mAlbumList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        ViewHolder viewHolder;

        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.vw_top_album_item, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
        }

        viewHolder = (ViewHolder) view.getTag();
        Album topAlbum = mAlbumList.get(position);
        // A null entry still gets the placeholder cover and an empty name, so a reused row does
        // not keep the previous album's content.
        if (topAlbum != null) {
            String urlImage = topAlbum.getCover();
            // A null or empty cover URL falls back to the album's default cover. cover_bootstrap
            // is the placeholder passed to the loader.
            if (TextUtils.isEmpty(urlImage)) {
                urlImage = topAlbum.getDefaultCover();
            }
            SinaImageLoader.display(urlImage, viewHolder.mHotAlbumImg, R.drawable.cover_bootstrap);
            viewHolder.mHotAlbumNameTxt.setText(topAlbum.getName());
        } else {
            viewHolder.mHotAlbumImg.setImageResource(R.drawable.cover_bootstrap);
            viewHolder.mHotAlbumNameTxt.setText("");
        }
        // A fresh listener on each bind keeps the captured position in step with the reused row.
        view.setOnClickListener(getOnClickListener(position));
        return view;
    }

    private View.OnClickListener getOnClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumDetailActivity.launch(mContext, mAlbumList.get(position));
            }
        };
    }

    /**
     * The view holder for top album information
     */
    class ViewHolder {
        @InjectView(R.id.iv_album) ImageView mHotAlbumImg;
        @InjectView(R.id.tv_album_name) TextView mHotAlbumNameTxt;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
