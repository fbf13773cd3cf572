/*
 * Blur step shared by the blur displayers, each of which uses JavaBlurProcess.
 */
package com.weibo.image.ext.core.display.blur;

import android.graphics.Bitmap;

public interface BlurProcess {
	public Bitmap blur(Bitmap bitmap, float radius);
}
