package com.beltarel.video.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;

import com.beltarel.video.R;
import com.beltarel.video.TestSupport;
import com.beltarel.video.server.BackendServer;
import com.beltarel.video.ui.widget.ViewPagerTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

@RunWith(RobolectricTestRunner.class)
public class ProbeT7Test {
    @Test
    public void probe() throws Exception {
        System.out.println("MODE " + ConfigurationRegistry.get(GraphicsMode.Mode.class));
        BackendServer server = BackendServer.startWithProxy();
        try {
            HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
            ViewPagerTab tab = (ViewPagerTab) home.findViewById(R.id.pager_tab);
            ViewGroup tabs = (ViewGroup) tab.getChildAt(0);
            System.out.println("tab w " + tab.getWidth() + " child lefts " + tabs.getChildAt(1).getLeft() + " " + tabs.getChildAt(2).getLeft());
            tabs.getChildAt(2).performClick();
            TestSupport.waitFor(() -> true);
            ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
            System.out.println("cur " + pager.getCurrentItem() + " scrollX " + pager.getScrollX() + " w " + pager.getWidth());
            Canvas c = new Canvas(Bitmap.createBitmap(500, 100, Bitmap.Config.ARGB_8888));
            tab.draw(c);
            System.out.println("DESC " + shadowOf(c).getDescription());
            System.out.println("rects " + ((org.robolectric.shadows.ShadowLegacyCanvas) org.robolectric.shadow.api.Shadow.extract(c)).getRectPaintHistoryCount());
            org.robolectric.shadows.ShadowLegacyCanvas sc = (org.robolectric.shadows.ShadowLegacyCanvas) org.robolectric.shadow.api.Shadow.extract(c);
            for (int i = 0; i < sc.getRectPaintHistoryCount(); i++) {
                org.robolectric.shadows.ShadowLegacyCanvas.RectPaintHistoryEvent e = sc.getDrawnRect(i);
                System.out.println("rect " + e.left + "," + e.top + "," + e.right + "," + e.bottom + " color " + Integer.toHexString(e.paint.getColor()));
            }
        } finally {
            server.stop();
        }
    }
}
