/*
 * Lets the image loader deliver images into any view by making each image the view's background,
 * with bitmaps wrapped in a BitmapDrawable first.
 */
package com.weibo.image.ext.core.imageaware;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;

/**
 * Wraps any view: the image is set as the view's background.
 */
public class SimpleViewAware extends ViewAware {

	public SimpleViewAware(View view) {
		super(view);
	}

	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
		view.setBackgroundDrawable(drawable);
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		// Building the drawable with the view's resources gives it that display's density.
		view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
	}

}
