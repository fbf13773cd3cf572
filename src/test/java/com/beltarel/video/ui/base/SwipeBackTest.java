/*
 * Checks swipe-back: a drag from the left edge finishes AboutActivity only when it goes far
 * enough, and never finishes HomeMainActivity. `dragFromLeftEdge` lays the window out at 480 by
 * 800, then sends down, two moves and up along y = 400.
 */
package com.beltarel.video.ui.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beltarel.video.TestSupport;
import com.beltarel.video.ui.AboutActivity;
import com.beltarel.video.ui.HomeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    @Test
    public void dragFromLeftEdgeClosesScreen() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A share of 0.2 ends the drag at 96 px, which is too short. A share of 0.8 ends it at 384
        // px, and the screen finishes.
        dragFromLeftEdge(about, 0.2f);
        assertFalse(about.isFinishing());
        dragFromLeftEdge(about, 0.8f);
        assertTrue(about.isFinishing());
    }

    @Test
    public void homeScreenTurnsSwipeBackOff() {
        Activity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        dragFromLeftEdge(home, 0.8f);
        assertFalse(home.isFinishing());
    }

    private static void dragFromLeftEdge(Activity activity, float share) {
        View decor = activity.getWindow().getDecorView();
        // Without a layout, the decor view has no width to measure the drag against.
        TestSupport.layOut(decor, 480, 800);
        long time = SystemClock.uptimeMillis();
        float y = 400;
        // Starts 2 px in from the edge. For a share of 0.8 the points are 2, 30, 192 and 384.
        float[] xs = {2, 30, 480 * share / 2, 480 * share};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The events are 16 ms apart and all share the down time, as a single gesture needs.
            MotionEvent event = MotionEvent.obtain(time, time + i * 16, action, xs[i], y, 0);
            decor.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
