/*
 * Shows album covers in an auto-scrolling pager with a dot indicator and opens an album's detail
 * screen when its page is tapped. refreshView copies the given albums into mAlbumList, hands them
 * to HotAlbumsAdapter, restarts scrolling and rebuilds one dot per album. The pager calls back
 * into onChange to move the selected dot and into onPageClick to launch the album; both use
 * positions in mAlbumList. An optional listener learns whether there is anything to show.
 */
package com.beltarel.video.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.data.model.Album;
import com.beltarel.video.ui.AlbumDetailActivity;
import com.beltarel.video.ui.widget.AutoScrollViewPager;
import com.weibo.image.SinaImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollAdView extends RelativeLayout implements AutoScrollViewPager.OnPageClickListener, AutoScrollViewPager.OnIndicatorChangeLister {

    private static final String TAG = AutoScrollAdView.class.getSimpleName();

    private Context mContext;
    private AutoScrollViewPager mViewPager;
    private LinearLayout mIndicatorGroup;
    private HotAlbumsAdapter mPagerAdapter;
    /**
     * Holds the albums currently shown; onPageClick indexes it, so it must stay in step with the
     * pager's adapter.
     */
    private List<Album> mAlbumList = new ArrayList<Album>();
    private IAutoScrollAdViewShowListener mListener;

    public AutoScrollAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public AutoScrollAdView(Context context) {
        this(context, null);
    }

    public void setListener(IAutoScrollAdViewShowListener listener) {
        this.mListener = listener;
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vw_scroll_ad_pager, this);
        mViewPager = (AutoScrollViewPager) view.findViewById(R.id.scroll_pager);
        mIndicatorGroup = (LinearLayout) view.findViewById(R.id.indicatorGroup);
        mPagerAdapter = new HotAlbumsAdapter();
        mViewPager.setOnPageClickListener(this);
        mViewPager.setOnIndicatorChangeLister(this);
        mViewPager.setScrollFactor(5);
    }

    public void refreshView(List<Album> albums) {
        this.mAlbumList.clear();

        // A null or empty list still installs the adapter below with zero pages and no dots, but
        // reports false to the listener.
        if (albums != null && !albums.isEmpty()) {
            this.mAlbumList.addAll(albums);
            if (null != mListener) {
                mListener.onShowAutoScrollAdView(true);
            }
        } else {
            if (null != mListener) {
                mListener.onShowAutoScrollAdView(false);
            }
        }

        mPagerAdapter.setAlbums(mAlbumList);
        mViewPager.setAdapter(mPagerAdapter);
        // Scrolling restarts on every refresh, with the same value that startScroll uses.
        mViewPager.startAutoScroll(5 * 1000);
        // 点的指示器
        addPoint(mAlbumList.size());
        // With 4 albums the limit is 4, so all pages stay attached instead of being destroyed and
        // inflated again as the pager cycles.
        mViewPager.setOffscreenPageLimit(mAlbumList.size());
    }

    public void stopScroll() {
        if (mViewPager != null) {
            mViewPager.stop();
        }
    }

    public void startScroll() {
        // Only restarts when there are albums, so an empty pager is not set scrolling again.
        if (mViewPager != null && !mAlbumList.isEmpty()) {
            mViewPager.startAutoScroll(5 * 1000);
        }
    }

    class HotAlbumsAdapter extends PagerAdapter {

        /**
         * The adapter's own copy of the albums, refilled by setAlbums, so later changes to the
         * caller's list do not change the page count until the next refresh.
         */
        private List<Album> dataList = new ArrayList<Album>();

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a page matches its key
            // by identity.
            return view == object;
        }

        public void setAlbums(List<Album> albums) {
            dataList.clear();
            if (albums != null && !albums.isEmpty()) {
                dataList.addAll(albums);
            }
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page is inflated anew with no recycling; attachToRoot is false because the view
            // is added to container explicitly below.
            View view = LayoutInflater.from(mContext).inflate(R.layout.vw_top_album_item, container, false);
            ViewHolder viewHolder = new ViewHolder(view);

            Album topAlbum = dataList.get(position);
            if (topAlbum != null) {
                String urlImage = topAlbum.getCover();
                // An album with a null or empty cover URL falls back to its default cover.
                if (TextUtils.isEmpty(urlImage)) {
                    urlImage = topAlbum.getDefaultCover();
                }
                SinaImageLoader.display(urlImage, viewHolder.mHotAlbumImg, R.drawable.cover_bootstrap);
                viewHolder.mHotAlbumNameTxt.setText(topAlbum.getName());
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        class ViewHolder{

            @InjectView(R.id.iv_album)
            ImageView mHotAlbumImg;
            @InjectView(R.id.tv_album_name)
            TextView mHotAlbumNameTxt;

            public ViewHolder(View rootView) {
                ButterKnife.inject(this, rootView);
            }
        }
    }

    /**
     * Rebuilds the dot row from scratch, one ImageView per page, each with a 10 px left margin. A
     * single album gets no dots, and zero albums leave the row empty.
     */
    private void addPoint(int count) {
        // 更新点
        mIndicatorGroup.removeAllViews();
        if (count == 1) {
            // 只有一条记录，不显示
        } else {
            for (int i = 0; i < count; i++) {
                ImageView v = new ImageView(getContext());
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 0, 0, 0);
                v.setLayoutParams(layoutParams);
                // The selector drawable changes with the selected state that checkPoint sets.
                v.setBackgroundResource(R.drawable.selector_scroll_ad_indicator);
                mIndicatorGroup.addView(v);
            }
        }
    }

    /**
     * Marks only the dot at index as selected. With 3 dots and index 1, the middle dot is selected
     * and the others are cleared; with no dots nothing happens.
     */
    private void checkPoint(int index) {
        for (int i = 0; i < mIndicatorGroup.getChildCount(); i++) {
            mIndicatorGroup.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public void onPageClick(AutoScrollViewPager pager, int index) {
        // index comes from the pager and is used directly as a position in mAlbumList.
        AlbumDetailActivity.launch(mContext, mAlbumList.get(index));
    }

    @Override
    public void onChange(int index) {
        checkPoint(index);
    }


    /**
     * The owner implements this to learn, after each refreshView, whether any albums were given.
     */
    public interface IAutoScrollAdViewShowListener{

        public void onShowAutoScrollAdView(boolean hasData);
    }
}
