/*
 * Blurs each loaded bitmap with a new JavaBlurProcess at a fixed depth, then sets the blurred
 * bitmap directly on the target view.
 */
package com.weibo.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.weibo.image.ext.core.display.blur.BlurProcess;
import com.weibo.image.ext.core.display.blur.JavaBlurProcess;

public class BlurBitmapDisplayer implements BitmapDisplayer{
	
	/**
	 * Passed to blur as its float radius after widening from int, and fixed for the life of this
	 * displayer.
	 */
	private final int depth;

	public BlurBitmapDisplayer(int depth) {
		super();
		this.depth = depth;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		BlurProcess process = new JavaBlurProcess();
        imageAware.setImageBitmap(process.blur(bitmap, depth));
		
	}

}
