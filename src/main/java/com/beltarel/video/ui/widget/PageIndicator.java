package com.beltarel.video.ui.widget;

import android.support.v4.view.ViewPager;

/**
 * Indicator bound to a ViewPager. Implementations are the pager's page-change listener, so anyone
 * else wanting events must register through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 *            ViewPager
	 */
	public void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 *
	 * @param view
	 *            ViewPager
     * @param index
     *            Index of the currently visible page.  @link #setCurrentItem
	 */
    void setViewPager(ViewPager view, int index);

	/**
	 * <p>
	 * Set the current page of both the ViewPager and indicator.
	 * </p>
	 * 
	 * <p>
	 * This <strong>must</strong> be used if you need to set the page before the
	 * views are drawn on screen (e.g., default start page).
	 * </p>
	 * 
	 * @param item
	 *            Pager index of the first page that should be shown.
	 */
	public void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 * 
	 * @param listener
	 */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	void notifyDataSetChanged();
}
