/*
 * Box-blurs a bitmap in two separable passes over an int pixel array and copies the result into a
 * new ARGB_8888 bitmap. Each pass keeps a running sum per row and also transposes its output.
 */
package com.weibo.image.ext.core.display.blur;

import android.graphics.Bitmap;

/**
 * A box blur in plain Java: each pixel becomes the mean of the (2r+1)x(2r+1) square around it,
 * edge pixels repeated beyond the border. The input is left as it is.
 */
public class JavaBlurProcess implements BlurProcess {

	@Override
	public Bitmap blur(Bitmap original, float radius) {
		int w = original.getWidth();
		int h = original.getHeight();
		// The radius is truncated, so 0.9 gives 0 and the pixels are copied unblurred.
		int r = (int) radius;
		int[] pixels = new int[w * h];
		original.getPixels(pixels, 0, w, 0, 0, w, h);

		if (r > 0) {
			int[] transposed = new int[w * h];
			// Each pass blurs along rows and writes its result transposed, so two passes blur
			// both directions and end in the original orientation.
			blurRows(pixels, transposed, w, h, r);
			blurRows(transposed, pixels, h, w, r);
		}

		Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return blurred;
	}

	private static void blurRows(int[] in, int[] out, int w, int h, int r) {
		// Example: r=2 gives a window of 5 pixels, and each channel sum is divided by 5 with
		// integer division, so means round down.
		int div = 2 * r + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int i = -r; i <= r; i++) {
				// Clamped indices fill the left half of the first window with the row's first
				// pixel. For r=2, i=-2,-1,0 all read pixel 0 and i=1,2 read pixels 1 and 2.
				int p = in[row + Math.min(Math.max(i, 0), w - 1)];
				sa += p >>> 24;
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				// Writing to x*h+y stores pixel x of row y as pixel y of row x in an image h wide.
				out[x * h + y] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);

				// Slide the window one pixel right.
				int pOut = in[row + Math.max(x - r, 0)];
				int pIn = in[row + Math.min(x + r + 1, w - 1)];
				sa += (pIn >>> 24) - (pOut >>> 24);
				sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				sb += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}
}
