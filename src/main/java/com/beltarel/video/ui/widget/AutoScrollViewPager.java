/*
 * Drives paging with a Handler loop. startAutoScroll posts mScrollRunnable, which moves one page
 * forward and reposts itself every mInterval ms until stop removes it. The constructor swaps
 * ViewPager's private scroller for a FactorScroller through reflection, so that setScrollFactor
 * can stretch page turns. It also registers a page listener that passes each selected page to the
 * indicator listener. dispatchTouchEvent records where a touch goes down and up, so it can report
 * taps without taking touches away from ViewPager.
 */
package com.beltarel.video.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.beltarel.video.util.LogUtil;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page every interval (back to the first after the last),
 * reports the shown page to its indicator and a tap on a page to its click listener. The page
 * change can be slowed by a factor.
 */
public class AutoScrollViewPager extends ViewPager {

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager pager, int index);
    }

    public interface OnIndicatorChangeLister {
        void onChange(int index);
    }

    /**
     * Bound to the constructing thread's looper, so the runnable runs on that thread.
     */
    private final Handler mHandler = new Handler();
    private int mInterval;
    private FactorScroller mScroller;
    private OnPageClickListener mOnPageClickListener;
    private OnIndicatorChangeLister mOnIndicatorChangeLister;
    /**
     * Movement of fewer pixels than this still counts as a tap.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With one page or none, the page is left alone but the loop keeps running, so pages
            // added later start turning.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // Modulo wraps back to page 0 after the last: with 4 pages, page 3 goes to (3+1)%4
                // = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // Reposted on every run, so the loop lasts until stop or a new start removes it.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setFactorScroller();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mOnIndicatorChangeLister != null) {
                    mOnIndicatorChangeLister.onChange(position);
                }
            }
        });
    }

    /**
     * Puts a FactorScroller in place of ViewPager's own scroller, with the same interpolator.
     */
    private void setFactorScroller() {
        try {
            // Reads ViewPager's private static interpolator so scrolls keep the same easing. If
            // either field cannot be read or set, the exception is logged and ViewPager keeps its
            // own scroller.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            mScroller = new FactorScroller(getContext(), (Interpolator) interpolatorField.get(null));
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // Replaces the scroller that ViewPager's constructor has already built.
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    public void setOnIndicatorChangeLister(OnIndicatorChangeLister listener) {
        mOnIndicatorChangeLister = listener;
    }

    /**
     * Page changes take factor times as long as ViewPager's own.
     */
    public void setScrollFactor(double factor) {
        // Example: with factor 3, a scroll asked to last 200 ms takes 600 ms.
        mScroller.setFactor(factor);
    }

    /**
     * Turns the page every interval ms, starting one interval from now.
     */
    public void startAutoScroll(int interval) {
        mInterval = interval;
        // Removing the pending run first keeps repeated starts from running two loops at once.
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, interval);
    }

    public void stop() {
        mHandler.removeCallbacks(mScrollRunnable);
    }

    /**
     * A touch that goes up where it went down is a tap on the current page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap needs the touch to move less than the slop on both axes, and there must be
                // at least one page.
                if (mOnPageClickListener != null && getAdapter() != null && getAdapter().getCount() > 0
                        && Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
                    mOnPageClickListener.onPageClick(this, getCurrentItem());
                }
                break;
        }
        // Every event is still passed on, so swipes keep working and a tap is reported alongside
        // ViewPager's own handling.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A Scroller whose scrolls last factor times the duration asked for.
     */
    private static class FactorScroller extends Scroller {
        /**
         * 1 keeps ViewPager's own durations until setFactor changes it.
         */
        private double mFactor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setFactor(double factor) {
            mFactor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: with factor 1.5, 250 ms becomes 375 ms; the int cast drops any fraction.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mFactor));
        }
    }
}
