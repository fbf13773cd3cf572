/*
 * Horizontally scrolling tab strip that lays out equally weighted tab views in one LinearLayout
 * and paints dividers, a sliding cursor and a bottom line over it in onDraw. Binding a ViewPager
 * creates one text tab per adapter page title and installs an internal page-change listener. That
 * listener recolors the selected tab, moves the cursor as pages scroll and forwards every event to
 * an optional outer listener. Tab clicks go to a custom OnTabClickListener or, without one, select
 * the pager page whose index equals the clicked view's id. The fields mSelectedIndex,
 * mScrollOffset and mSliderWidth link the listener, layout and drawing, and the selected index is
 * kept across state saves by TabsSaveState.
 */
package com.beltarel.video.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltarel.video.R;

public class ViewPagerTab extends HorizontalScrollView {
    /**
     * tab按钮的点击监听
     */
    public interface OnTabClickListener {
        /**
         * The index is the view id that addTab assigned, i.e. the tab's position in the order tabs
         * were added.
         */
        void onTabButtonClick(int index, View view);
    }

    /**
     * A default of 0 dp means the bottom line is only painted when the bottomLineSize attribute
     * gives a positive size.
     */
    private static final float DEF_BOTTOM_LINE_SIZE = 0;
    private static final float DEF_DIVIDER_SIZE = 20;
    private static final float DEF_SLIDER_SIZE = 4;
    private static final float DEF_TEXT_SIZE = 15;
    /**
     * Given in dp; init converts it to pixels with the display metrics.
     */
    private static final int DEF_TAB_PADDING = 20;
    private static final int DEF_LINE_COLOR = 0x66000000;
    private static final int DEF_SLIDER_COLOR = 0xff6595f9;
    private static final int DEF_TEXT_COLOR = 0xff000000;

    private OnTabClickListener mOnClickListener;
    private Paint mSliderPaint;
    private Paint mDividerPaint;
    private Paint mBottomPaint;
    private float mTextSize;
    private float mBottomLineSize;
    private float mDividerSize;
    private float mSliderSize;
    /**
     * Cursor width in pixels, interpolated by drawUnderLine between the current and next tab
     * widths.
     */
    private int mSliderWidth;

    /**
     * Left x of the cursor in content coordinates, the same space as each child's getLeft().
     */
    private float mScrollOffset;
    private int mTabButtonBg;
    private int mTabPadding;
    private int mTextColor;
    private int mSelectedTextColor;

    private LinearLayout mTabLayout;
    private LinearLayout.LayoutParams mTabParamsExpand;
    /**
     * Count of added tabs and also the next id addTab hands out; it never decreases.
     */
    private int mTabCount;
    private int mSelectedIndex;

    private ViewPager mViewPager;

    /**
     * Outer listener that receives every event the internal pager listener gets, after the strip
     * has handled it.
     */
    public ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * Relies on each tab's id being its index, as set by addTab.
     */
    private OnClickListener mButtonOnClick = new OnClickListener() {
        public void onClick(View v) {
            if (mOnClickListener != null) {
                mOnClickListener.onTabButtonClick(v.getId(), v);
            } else if (mViewPager != null) {
                mViewPager.setCurrentItem(v.getId());
            }
        }
    };

    public ViewPagerTab(Context context) {
        super(context);
        init(context, null);
    }

    public ViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViewPagerTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Dimension defaults are converted to pixels before being used as attribute fallbacks; for
     * example a 20 dp divider on a display of density 2.0 becomes 40 px.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerTab);
        mTabButtonBg = tArray.getResourceId(R.styleable.ViewPagerTab_TabButtonBg, 0);
        int bottomLineColor = tArray.getColor(R.styleable.ViewPagerTab_bottomLineColor, DEF_LINE_COLOR);
        int dividerColor = tArray.getColor(R.styleable.ViewPagerTab_dividerColor, DEF_LINE_COLOR);
        int sliderColor = tArray.getColor(R.styleable.ViewPagerTab_sliderColor, DEF_SLIDER_COLOR);
        float defBottomLineSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_BOTTOM_LINE_SIZE, getResources().getDisplayMetrics());
        float defDividerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_DIVIDER_SIZE, getResources().getDisplayMetrics());
        float defSliderSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_SLIDER_SIZE, getResources().getDisplayMetrics());
        float defTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEF_TEXT_SIZE, getResources().getDisplayMetrics());
        mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_TAB_PADDING, getResources().getDisplayMetrics());
        mBottomLineSize = tArray.getDimension(R.styleable.ViewPagerTab_bottomLineSize, defBottomLineSize);
        mDividerSize = tArray.getDimension(R.styleable.ViewPagerTab_dividerSize, defDividerSize);
        mSliderSize = tArray.getDimension(R.styleable.ViewPagerTab_sliderSize, defSliderSize);
        mTextSize = tArray.getDimension(R.styleable.ViewPagerTab_textSize, defTextSize);
        mTextColor =tArray.getColor(R.styleable.ViewPagerTab_textColor, DEF_TEXT_COLOR);
        mSelectedTextColor = tArray.getColor(R.styleable.ViewPagerTab_selectedTextColor, DEF_TEXT_COLOR);
        // Every value is already copied into fields or locals, so the array can be returned to the
        // pool here.
        tArray.recycle();

        // Stretches the inner layout to the viewport width so weighted tabs fill it when they fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the dividers, cursor and bottom line
        // would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(getContext());
        mTabLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTabLayout.setGravity(Gravity.CENTER);
        addView(mTabLayout);
        // One LayoutParams instance is shared by every text tab; width 0 with a weight lets the
        // LinearLayout split the width between tabs.
        mTabParamsExpand = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
                1.0f);

        mSliderPaint = new Paint();
        mSliderPaint.setAntiAlias(true);
        mSliderPaint.setStyle(Style.FILL);
        mSliderPaint.setColor(sliderColor);

        mDividerPaint = new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setStyle(Style.FILL);
        mDividerPaint.setColor(dividerColor);

        mBottomPaint = new Paint();
        mBottomPaint.setAntiAlias(true);
        mBottomPaint.setStyle(Style.FILL);
        mBottomPaint.setColor(bottomLineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int layoutHeight = getHeight();
        int layoutWidth = getWidth();
        int viewWidth;
        float offset;
        //绘制竖线
        if (mDividerSize > 0) {
            for (int i = 0; i < mTabLayout.getChildCount(); ++i) {
                View view = mTabLayout.getChildAt(i);
                // Each divider is 1 px wide at a tab's left edge and centered vertically: height
                // 100 with a divider size of 40 gives offset 30, so it spans y 30 to 70.
                offset = (layoutHeight - mDividerSize) / 2;
                canvas.drawRect(view.getLeft() - 1, offset, view.getLeft(), layoutHeight - offset, mDividerPaint);
            }
        }
        //绘制底部的游标
        if (mSliderSize > 0) {
            // Position and width come from the last drawUnderLine call.
            viewWidth = mSliderWidth;
            offset = mScrollOffset;
            canvas.drawRect(offset, layoutHeight - mSliderSize, offset + viewWidth, layoutHeight, mSliderPaint);
        }
        //绘制底部横线
        if (mBottomLineSize > 0) {
            canvas.drawRect(0, layoutHeight - mBottomLineSize, layoutWidth, layoutHeight, mBottomPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Child widths are only known after layout, so the cursor is recomputed here for the
        // selected tab at zero offset.
        drawUnderLine(mSelectedIndex, 0);
    }

    /**
     * 用ViewPager来配置Tab,该方法会自动解析每页的标题信息
     * @param vp
     */
    public void setViewPager(ViewPager vp) {
        // The pager must already have an adapter; new tabs are appended after any existing ones.
        mViewPager = vp;
        // This replaces whatever listener the pager had; outside code should register through this
        // class's setOnPageChangeListener to keep receiving events.
        vp.setOnPageChangeListener(getOnPageChangeListener());
        PagerAdapter pagerAdapter = vp.getAdapter();
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTextTab(pagerAdapter.getPageTitle(i)));
        }
        updateTabs();
    }

    /**
     * 生成一个文本的tab按钮,自己不会主动添加到tab组中,请使用 {@link #addTab}
     * @param text 标签
     * @return 文本tab
     */
    public View newTextTab(CharSequence text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(mTabParamsExpand);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setPadding(mTabPadding, 0, mTabPadding, 0);
        tv.setBackgroundResource(mTabButtonBg);
        tv.setOnClickListener(mButtonOnClick);
        tv.setTextColor(mTextColor);
        // The size is in pixels because init already converted it from sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tv.setText(text);
        return tv;
    }

    /**
     * 添加一个tab子项
     * @param view 自定义的tab实体
     */
    public void addTab(View view) {
        // Ids run 0, 1, 2, …; the click handler and updateTabs assume id equals child index, which
        // holds when every child is added here.
        view.setId(mTabCount++);
        // Every text tab shares this instance, so all get the same weight and thus equal widths;
        // the absolute value does not change the split.
        mTabParamsExpand.weight = 360;
        mTabLayout.addView(view);
    }

    /**
     * 添加文本tab列表
     * @param strings 文本标签列表
     */
    public void setTab(String... strings) {
        for (String text : strings) {
            addTab(newTextTab(text));
        }
        // Applies the selected and normal text colors to the tabs just added.
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }
    /**
     * 更新Tab样式
     */
    private void updateTabs() {
        // Only TextView tabs are recolored; custom views added via addTab keep their own colors.
        for (int i = 0; i < mTabCount; ++i) {
            View view = mTabLayout.getChildAt(i);
            if (view instanceof TextView) {
                TextView tab = (TextView)view;
                if (i == mSelectedIndex) {
                    tab.setTextColor(mSelectedTextColor);
                } else {
                    tab.setTextColor(mTextColor);
                }
            }
        }

        // postInvalidate schedules the redraw and may be called from any thread.
        postInvalidate();
    }

    /**
     * 绘制底部横线
     * @param index 当前子项的索引
     * @param offset 位移
     */
    private void drawUnderLine(int index, float offset) {
        // getChildAt returns null for an index outside the children, such as before any tab
        // exists, and then nothing changes.
        View child = mTabLayout.getChildAt(index);
        if (child != null) {
            int itemWidth = child.getWidth();
            // Width blends toward the next tab: widths 100 and 140 with offset 0.5 give add 40 and
            // width (int)(100 + 20 + 0.5) = 120; the last tab has no next, so its own width is
            // used.
            if (index < mTabCount - 1) {
                int add = mTabLayout.getChildAt(index + 1).getWidth() - itemWidth;
                mSliderWidth = (int) (itemWidth + add * offset + 0.5f);
            } else {
                mSliderWidth = itemWidth;
            }

            // With a tab at left 0, width 100 and offset 0.5 the cursor starts at 50; at offset 1
            // it reaches the next tab's left edge.
            mScrollOffset = mTabLayout.getChildAt(index).getLeft() + itemWidth * offset;
            //滑动tab让游标居中
            int width = getWidth();
            // Half is the cursor's center; when it passes the viewport's middle, or the strip is
            // already scrolled, the strip scrolls to center it, e.g. width 400 and center 300 give
            // scrollTo(100).
            int half = (int)(mScrollOffset + mSliderWidth / 2);
            if (half > width / 2
                    || computeHorizontalScrollOffset() != 0) {
                int scrollOffset = half - width / 2;
                // HorizontalScrollView clamps scrollTo to its scrollable range, so a negative
                // result scrolls back to the start.
                scrollTo(scrollOffset, 0);//直接切换
            }

            invalidate();
        }
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        // Each call returns a new listener object that writes into this strip's shared fields.
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only colors change here; the cursor is moved by the scroll and idle callbacks.
                mSelectedIndex = position;
                updateTabs();
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Events with zero pixel offset are skipped; the idle callback places the cursor
                // on mSelectedIndex instead.
                if (positionOffsetPixels != 0) {
                    drawUnderLine(position, positionOffset);
                }
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling stops the cursor snaps to the whole selected tab.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    drawUnderLine(mSelectedIndex, 0);
                }
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        };
    }
    /**
     * 为tab按钮设置点击监听
     */
    public void setTabOnClickListener(OnTabClickListener onClickListener) {
        // Once a listener is set, clicks no longer change the pager's page on their own.
        this.mOnClickListener = onClickListener;
    }

    /**
     * 保存当前选中的tab
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        TabsSaveState tabsSaveState = new TabsSaveState(parcelable);
        tabsSaveState.select = mSelectedIndex;
        return tabsSaveState;
    }

    /**
     * 恢复保存的选中tab
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from this class's onSaveInstanceState.
        TabsSaveState tabsSaveState = (TabsSaveState) state;
        super.onRestoreInstanceState(tabsSaveState.getSuperState());

        mSelectedIndex = tabsSaveState.select;
        // If children are not laid out yet their widths are 0, but the next onLayout recomputes
        // the cursor.
        drawUnderLine(mSelectedIndex, 0);
    }

    /**
     * 保存tab的选中
     */
    static class TabsSaveState extends BaseSavedState {
        private int select;

        public TabsSaveState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads select after the superclass state, in the same order writeToParcel writes it.
         */
        public TabsSaveState(Parcel source) {
            super(source);
            select = source.readInt();
        }

        /**
         * Parcelable needs this static CREATOR to rebuild saved states from a Parcel.
         */
        public static final Creator<TabsSaveState> CREATOR = new Creator<TabsSaveState>() {
            @Override
            public TabsSaveState createFromParcel(Parcel source) {
                return new TabsSaveState(source);
            }

            @Override
            public TabsSaveState[] newArray(int size) {
                return new TabsSaveState[size];
            }
        };

        @Override
        public int describeContents() {
            return super.describeContents();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(select);
        }
    }
}
