/*
 * Shows a loaded bitmap through the parent's rounded vignette display, then fades the wrapped view
 * in over the given time with the image loader library's fade-in animation.
 */
package com.weibo.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class RoundedVignetteFadeInBitmapDisplayer extends RoundedVignetteBitmapDisplayer {

	private final int durationMillis;

	public RoundedVignetteFadeInBitmapDisplayer(int cornerRadiusPixels, int durationMillis) {
		super(cornerRadiusPixels);
		this.durationMillis = durationMillis;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// The parent sets the image first, so the fade animates a view that already holds the new
		// bitmap.
		super.display(bitmap, imageAware, loadedFrom);
		FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), durationMillis);
	}

}
