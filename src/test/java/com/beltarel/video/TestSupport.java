/*
 * Gives the tests two helpers: one lays a view out at a fixed pixel size without a window, the
 * other alternates idling the main looper with short sleeps until a condition holds.
 */
package com.beltarel.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests and the start: runs the main looper while the app's requests travel to the
 * server stand-in on their background threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Measures the view at exactly width by height px and lays it out there, as a window would. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs whatever the background threads posted, so a condition that
            // depends on posted results can become true.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 20 ms pause gives background threads time between polls; an interrupt
                // becomes a test failure.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 10 s");
    }
}
