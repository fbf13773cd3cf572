/*
 * Reads the density from VideoApplication.gContext, which must be set before any call.
 */
package com.beltarel.video.util;

import com.beltarel.video.VideoApplication;

public class PixelUtil {

    private PixelUtil() {

    }

    /** Converts dp to whole pixels on the app's display, rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        float density = VideoApplication.gContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the value: 10 dp at density 1.75 is 17.5, which
        // becomes 18.
        return (int) (dp * density + 0.5f);
    }
}
