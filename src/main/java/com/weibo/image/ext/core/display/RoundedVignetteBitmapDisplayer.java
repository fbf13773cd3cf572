/*
 * Builds its own rounded drawable. Its paint shader is rebuilt on every bounds change and combines
 * the bitmap shader set up by UIL's drawable with a radial darkening shader.
 */
package com.weibo.image.ext.core.display;

import android.graphics.Bitmap;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Rounded corners with a dark vignette toward the edges. UIL has the same displayer, but its
 * drawable cannot be made outside UIL's package, so this family keeps its own.
 */
public class RoundedVignetteBitmapDisplayer extends RoundedBitmapDisplayer {

	public RoundedVignetteBitmapDisplayer(int cornerRadiusPixels) {
		super(cornerRadiusPixels);
	}

	public RoundedVignetteBitmapDisplayer(int cornerRadiusPixels, int marginPixels) {
		super(cornerRadiusPixels, marginPixels);
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageDrawable(new RoundedVignetteDrawable(bitmap, cornerRadius, margin));
	}

	public static class RoundedVignetteDrawable extends RoundedDrawable {

		public RoundedVignetteDrawable(Bitmap bitmap, int cornerRadius, int margin) {
			super(bitmap, cornerRadius, margin);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			// The parent sets mRect and the bitmap shader's matrix first; the vignette below is
			// placed from mRect.
			super.onBoundsChange(bounds);
			// Clear in the middle 70%, darkening to half-transparent black at the edge.
			RadialGradient vignette = new RadialGradient(
					mRect.centerX(), mRect.centerY() * 1.0f / 0.7f, mRect.centerX() * 1.3f,
					new int[]{0, 0, 0x7f000000}, new float[]{0.0f, 0.7f, 1.0f},
					Shader.TileMode.CLAMP);

			// Scaling y by 0.7 squeezes the circle into an oval and brings the centre's y, stored
			// divided by 0.7, back onto mRect's centre. For a 200x100 mRect at the origin, the
			// centre (100, 71.4) lands at (100, 50), and the radius of 130 spans 91 vertically.
			Matrix oval = new Matrix();
			oval.setScale(1.0f, 0.7f);
			vignette.setLocalMatrix(oval);

			// SRC_OVER draws the vignette on top of the bitmap, so the bitmap shows through the
			// transparent middle.
			paint.setShader(new ComposeShader(bitmapShader, vignette, PorterDuff.Mode.SRC_OVER));
		}
	}

}
