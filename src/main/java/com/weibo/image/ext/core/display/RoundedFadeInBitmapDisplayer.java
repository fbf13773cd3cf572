/*
 * Rounded display as in the parent, built with the one-argument constructor so the margin is left
 * to UIL, followed by a fade of the wrapped view that lasts durationMillis.
 */
package com.weibo.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class RoundedFadeInBitmapDisplayer extends RoundedBitmapDisplayer {

	private final int durationMillis;

	public RoundedFadeInBitmapDisplayer(int cornerRadiusPixels, int durationMillis) {
		super(cornerRadiusPixels);
		this.durationMillis = durationMillis;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// The rounded drawable is set first, then the view fades in, wherever the image came from.
		super.display(bitmap, imageAware, loadedFrom);
		FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), durationMillis);
	}

}
