/*
 * Robolectric tests for the today-hot tab of HomeMainActivity against the backend server. They
 * cover the first page of rows and banner pages, opening albums from the banner and from rows,
 * loading more from the last row, clearing a reused row's price for a free album, and the error
 * view when the server cannot be reached. `opened` reads the Intent the home screen just started
 * and returns the Album it carries.
 */
package com.beltarel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.video.R;
import com.beltarel.video.TestSupport;
import com.beltarel.video.data.model.Album;
import com.beltarel.video.server.BackendServer;
import com.beltarel.video.ui.view.AutoScrollAdView;
import com.beltarel.video.ui.widget.AutoScrollViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TodayHotTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startWithProxy();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void bannerNewsAndLoadMore() {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ListView news = (ListView) home.findViewById(R.id.lv_today_news);
        AutoScrollViewPager banner = (AutoScrollViewPager) home.findViewById(R.id.scroll_pager);
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.indicatorGroup);
        // The list and the banner dots fill in separately, so the test waits for both before
        // checking counts.
        TestSupport.waitFor(() -> news.getAdapter().getCount() > 0 && dots.getChildCount() > 0);
        assertEquals(5, dots.getChildCount());
        // The first page from the backend has 21 rows and 5 banner pages, one dot per page.
        assertEquals(21, news.getAdapter().getCount());
        assertEquals("海报设计实例", title(news, 0));

        assertEquals("安卓视频播放器开发", ((TextView) banner.getChildAt(0).findViewById(R.id.tv_album_name)).getText());
        banner.setCurrentItem(1);
        // A down and an up at the same point within 50 ms count as a tap on the current page,
        // which is page 1 and opens album 1.
        tap(banner);
        assertEquals(1, opened(home).getId());

        // Position 20 is the last of the 21 rows, and clicking it loads more, which brings the
        // count to 24.
        click(news, 20);
        TestSupport.waitFor(() -> news.getAdapter().getCount() == 24);
        assertEquals("Java零基础入门", title(news, 23));
        click(news, 3);
        assertEquals(21, opened(home).getId());

        AutoScrollAdView ad = (AutoScrollAdView) home.findViewById(R.id.auto_scroll_view);
        // With a single album, the banner shows no indicator dots at all.
        ad.refreshView(Collections.singletonList(new Album()));
        assertEquals(0, dots.getChildCount());
    }

    @Test
    public void freeAlbumInReusedRowShowsNoCost() {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ListView news = (ListView) home.findViewById(R.id.lv_today_news);
        TestSupport.waitFor(() -> news.getAdapter().getCount() > 0);
        ListAdapter adapter = news.getAdapter();
        int paid = 0;
        int free = 0;
        // Finds the first paid row and the first free one. Both must exist in the first page, or
        // `getItem` runs past the end.
        while (((Album) adapter.getItem(paid)).getPlayCost() == 0) {
            paid++;
        }
        while (((Album) adapter.getItem(free)).getPlayCost() > 0) {
            free++;
        }
        // Passes the paid row as the convertView, so the free album has to clear the price text
        // the paid one left behind.
        View row = adapter.getView(free, adapter.getView(paid, null, news), news);
        assertEquals("", ((TextView) row.findViewById(R.id.list_item_pay)).getText().toString());
    }

    @Test
    public void unreachableServerShowsErrorView() {
        server.stop();
        // Set to null so that stopServer does not stop it a second time.
        server = null;
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ListView news = (ListView) home.findViewById(R.id.lv_today_news);
        TestSupport.waitFor(() -> ShadowToast.showedToast(home.getString(R.string.network_error)));
        // Relies on the layout order: the list's grandparent holds the error view as its third
        // child.
        assertEquals(View.VISIBLE, ((ViewGroup) news.getParent().getParent()).getChildAt(2).getVisibility());
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.list_item_title)).getText().toString();
    }

    private static void click(ListView list, int position) {
        // Hands a freshly built row and uses the position as both the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    private static Album opened(HomeMainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra(AlbumDetailActivity.KEY_ALBUM);
    }
}
