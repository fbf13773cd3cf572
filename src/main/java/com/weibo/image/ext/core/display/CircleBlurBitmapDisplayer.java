/*
 * Blurs the loaded bitmap, then wraps the result in a CircleDrawable from the parent displayer, so
 * the blur happens before the circular shape is applied.
 */
package com.weibo.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.weibo.image.ext.core.display.blur.BlurProcess;
import com.weibo.image.ext.core.display.blur.JavaBlurProcess;

public class CircleBlurBitmapDisplayer extends CircleBitmapDisplayer {
	
	/**
	 * Widened to float when passed to blur as its radius.
	 */
	private final int depth;

	public CircleBlurBitmapDisplayer(int depth) {
		super();
		this.depth = depth;
	}
	
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		BlurProcess process = new JavaBlurProcess();
        imageAware.setImageDrawable(new CircleDrawable(process.blur(bitmap, depth)));
	}

}
