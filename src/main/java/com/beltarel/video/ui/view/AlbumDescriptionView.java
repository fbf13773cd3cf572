/*
 * Shows one album's details as text rows inside a LinearLayout. Each constructor ends in the
 * three-argument one, which inflates the layout into this view and binds the text fields, so
 * updateUI can be called as soon as the view exists.
 */
package com.beltarel.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.data.model.Album;

public class AlbumDescriptionView extends LinearLayout {

    private Context mContext;

    @InjectView(R.id.tv_album_name)
    TextView mNameTxt;

    @InjectView(R.id.tv_album_author)
    TextView mAuthorTxt;

    @InjectView(R.id.tv_album_create_time)
    TextView mCreateTimeTxt;

    @InjectView(R.id.tv_album_pay)
    TextView mPayTxt;

    @InjectView(R.id.tv_album_desc)
    TextView mDescTxt;

    public AlbumDescriptionView(Context context) {
        this(context, null);
    }

    public AlbumDescriptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumDescriptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as parent attaches the rows to this layout and returns it, so the
        // inject call below can find every id.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vw_album_detail_description, this);
        ButterKnife.inject(this, view);
    }

    public void updateUI(Album album) {
        // A null album leaves every row as it was.
        if (album != null) {
            mNameTxt.setText(album.getName());
            // Author, creation time and description are filled into string resource templates with
            // String.format rather than set directly.
            mAuthorTxt.setText(String.format(mContext.getString(R.string.album_author), album.getAuthor()));
            mCreateTimeTxt.setText(String.format(mContext.getString(R.string.album_create_time), album.getCreateTime()));

            int pay = album.getPlayCost();
            // For a cost of 3 the pay text becomes 3; a cost of zero or below leaves the pay text
            // untouched.
            if (pay > 0) {
                mPayTxt.setText("" + pay);
            }
            mDescTxt.setText(String.format(mContext.getString(R.string.album_desc), album.getDescription()));
        }
    }
}
