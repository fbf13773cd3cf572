package com.beltarel.video.ui.widget;

/**
 * Indicator for a ViewFlow. Through ViewSwitchListener it also hears when a switch completes, not
 * only the scroll updates.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow. This method is called by the ViewFlow when the
	 * FlowIndicator is attached to the ViewFlow.
	 * 
	 * @param view
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * The scroll position has been changed. This method is called by ViewFlow
	 * when the Viewswitch has been initiated.
	 * 
	 * @param h
	 *            Current horizontal scroll origin
	 * @param v
	 *            Current vertical scroll origin
	 * @param oldh
	 *            Previous horizontal scroll origin
	 * @param oldv
	 *            Previous vertical scroll origin
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
