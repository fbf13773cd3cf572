/*
 * Wraps each loaded bitmap in a drawable that paints it through a shader, drawn only as a circle.
 * The shader's matrix is rebuilt whenever the bounds change, scaling and centring the bitmap so it
 * covers that circle.
 */
package com.weibo.image.ext.core.display;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the bitmap cropped to the largest circle centred in the view.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	public CircleBitmapDisplayer() {
		super();
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageDrawable(new CircleDrawable(bitmap));
	}

	public static class CircleDrawable extends Drawable {

		/**
		 * The square that holds the circle, set in onBoundsChange; it is empty before the first
		 * bounds, so draw then paints a circle of radius zero.
		 */
		protected final RectF mRect = new RectF();
		protected final int mBitmapWidth;
		protected final int mBitmapHeight;
		protected final BitmapShader bitmapShader;
		protected final Paint paint;

		public CircleDrawable(Bitmap bitmap) {
			mBitmapWidth = bitmap.getWidth();
			mBitmapHeight = bitmap.getHeight();
			// CLAMP stretches edge pixels, but the cover scale below keeps the bitmap at least as
			// large as the circle.
			bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(bitmapShader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			// The circle fits the shorter side; the bitmap is scaled to cover it and centred.
			float size = Math.min(bounds.width(), bounds.height());
			mRect.set(bounds.exactCenterX() - size / 2, bounds.exactCenterY() - size / 2,
					bounds.exactCenterX() + size / 2, bounds.exactCenterY() + size / 2);

			// Cover scale, worked through: bounds of 200x100 give size 100, and a 400x300 bitmap
			// gets max(0.25, 0.333) = 0.333, about 133x100. It is placed from x 33.3 so its centre
			// meets the circle's, and its sides are cropped.
			float scale = Math.max(size / mBitmapWidth, size / mBitmapHeight);
			Matrix shaderMatrix = new Matrix();
			shaderMatrix.setScale(scale, scale);
			shaderMatrix.postTranslate(mRect.centerX() - mBitmapWidth * scale / 2,
					mRect.centerY() - mBitmapHeight * scale / 2);
			bitmapShader.setLocalMatrix(shaderMatrix);
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawCircle(mRect.centerX(), mRect.centerY(), mRect.width() / 2, paint);
		}

		@Override
		public int getOpacity() {
			// Translucent because everything outside the circle is left unpainted.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			// Alpha and the colour filter act on the paint, so they affect only the painted
			// circle.
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}

}
