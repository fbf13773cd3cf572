/*
 * Lets the image loader deliver images into an ImageSwitcher. The wrapped view is cast, and both
 * drawables and bitmaps go through the switcher's setImageDrawable.
 */
package com.weibo.image.ext.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageSwitcher;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

/**
 * Wraps an ImageSwitcher: each image is set through ImageSwitcher.setImageDrawable, which shows it
 * in the switcher's next view and switches to that view.
 */
public class ImageSwitcherAware extends ViewAware {

	/**
	 * The view must be an ImageSwitcher, since both setters cast it and any other type fails with
	 * ClassCastException when an image arrives.
	 */
	public ImageSwitcherAware(View imageSwitcher) {
		super(imageSwitcher);
	}

	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
		((ImageSwitcher) view).setImageDrawable(drawable);
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		((ImageSwitcher) view).setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
	}

}
