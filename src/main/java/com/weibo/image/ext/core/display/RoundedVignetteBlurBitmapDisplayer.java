/*
 * Blurs the loaded bitmap first, then wraps it in a RoundedVignetteDrawable built from the corner
 * radius and margin fields kept by the parent displayer.
 */
package com.weibo.image.ext.core.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.weibo.image.ext.core.display.blur.BlurProcess;
import com.weibo.image.ext.core.display.blur.JavaBlurProcess;

public class RoundedVignetteBlurBitmapDisplayer extends RoundedVignetteBitmapDisplayer {
    /**
     * Fixed blur radius that every display call uses.
     */
    private final int depth;

    public RoundedVignetteBlurBitmapDisplayer(int cornerRadiusPixels, int depth) {
		super(cornerRadiusPixels);
		this.depth = depth;
	}

	/**
	 * Same as the two-argument form, but also forwards a margin in pixels to the parent.
	 */
	public RoundedVignetteBlurBitmapDisplayer(int cornerRadiusPixels, int marginPixels, int depth) {
		super(cornerRadiusPixels, marginPixels);
		this.depth = depth;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		BlurProcess process = new JavaBlurProcess();
        imageAware.setImageDrawable(new RoundedVignetteDrawable(process.blur(bitmap, depth), cornerRadius, margin));
		
	}

}
