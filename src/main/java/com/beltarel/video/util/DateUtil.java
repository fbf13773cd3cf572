/*
 * Formats the current date in the device's default locale; a new formatter is made per call, so no
 * SimpleDateFormat instance is shared between threads.
 */
package com.beltarel.video.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private DateUtil() {

    }

    /** Today's date as yyyy-MM-dd. */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }
}
