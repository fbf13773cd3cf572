/*
 * Blurs each bitmap to the given depth, then shows it in UIL's rounded drawable with the inherited
 * corner radius and margin.
 */
package com.weibo.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.weibo.image.ext.core.display.blur.BlurProcess;
import com.weibo.image.ext.core.display.blur.JavaBlurProcess;

public class RoundedBlurBitmapDisplayer extends RoundedBitmapDisplayer {
	private final int depth;

	public RoundedBlurBitmapDisplayer(int cornerRadiusPixels, int depth) {
		super(cornerRadiusPixels);
		this.depth = depth;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// A new blur process is made for each call, so calls share no blur state.
		BlurProcess process = new JavaBlurProcess();
		// The bitmap is blurred before the rounded drawable is built.
		imageAware.setImageDrawable(new RoundedDrawable(process.blur(bitmap, depth), cornerRadius, margin));
	}

}
