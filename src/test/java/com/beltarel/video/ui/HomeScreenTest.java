/*
 * Exercises the home screen and the pieces it builds, with BackendServer answering under
 * Robolectric. It covers tab paging, the once-a-day update check, the double back press to exit,
 * the all-courses filter rows, the timed banner, the album detail pager, the shared layout states
 * and the dialogs. Time moves only when a test moves it: idle() runs the main looper forward a
 * number of milliseconds. frames() steps the looper in 16 ms frames, calling computeScroll so
 * ViewPager scroll animations advance. home() keeps the ActivityController in a field, so a test
 * can pause the last activity it built.
 */
package com.beltarel.video.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.video.R;
import com.beltarel.video.TestSupport;
import com.beltarel.video.data.model.Album;
import com.beltarel.video.server.BackendServer;
import com.beltarel.video.ui.adapter.AlbumDetailPagerAdapter;
import com.beltarel.video.ui.adapter.TopAlbumAdapter;
import com.beltarel.video.ui.base.BaseFragment;
import com.beltarel.video.ui.view.AlbumDescriptionView;
import com.beltarel.video.ui.view.AlbumVideosView;
import com.beltarel.video.ui.view.BaseLayout;
import com.beltarel.video.ui.view.SimpleProgressDialog;
import com.beltarel.video.ui.widget.ViewPagerTab;
import com.beltarel.video.util.DateUtil;
import com.beltarel.video.util.PreferenceUtil;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private BackendServer server;
    /**
     * Controller of the last home() call; the banner test pauses the activity through it.
     */
    private ActivityController<HomeMainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.startWithProxy();
    }

    @After
    public void tearDown() {
        // One test stops the server itself and sets this field to null, so it is checked here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void tabsSwitchPagesUpdateCheckOnceADayAndDoubleBackExits() throws Exception {
        // A one-element array lets the listener lambda count calls.
        int[] checks = new int[1];
        UmengUpdateAgent.setUpdateListener((status, response) -> checks[0]++);
        HomeMainActivity home = home();
        // The first start checks for an update once and stores today's date under update_time.
        assertEquals(1, checks[0]);
        assertEquals(DateUtil.getDate(), PreferenceUtil.getString("update_time"));
        // A second start on the same day must not check again, so the count stays at 1.
        home();
        UmengUpdateAgent.setUpdateListener(null);
        assertEquals(1, checks[0]);

        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        ViewPagerTab tab = (ViewPagerTab) home.findViewById(R.id.pager_tab);
        ViewGroup tabs = (ViewGroup) tab.getChildAt(0);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof AllCoursesFragment);
        assertEquals(home.getResources().getStringArray(R.array.fragment_name)[2], text(tabs.getChildAt(2)));
        tabs.getChildAt(2).performClick();
        // 700 ms of frames lets the scroll finish, leaving the pager two page widths to the right.
        frames(pager, 700);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
        int accent = home.getResources().getColor(R.color.accent);
        assertEquals(accent, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        // The slider's position is read by drawing the tab and finding the first rectangle painted
        // in the accent color; its left must equal the third tab's left.
        assertEquals(tabs.getChildAt(2).getLeft(), sliderLeft(tab, accent), 0);

        // The first back press only warns and does not finish the activity.
        back(home);
        assertFalse(home.isFinishing());
        // Real time passes here, not looper time; after 2200 ms the earlier press no longer
        // counts, so only the pair that follows finishes the activity.
        Thread.sleep(2200);
        back(home);
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void allCoursesHeaderRowsSelectSortAffixAndValue() {
        HomeMainActivity home = home();
        ListView affixes = (ListView) home.findViewById(R.id.lv_affix_main);
        ListView values = (ListView) home.findViewById(R.id.lv_affix_content);
        ListView sorts = (ListView) home.findViewById(R.id.lv_affix_sort);
        ListView courses = (ListView) home.findViewById(R.id.all_courses_view);
        // One row of affixes means the header data has arrived.
        TestSupport.waitFor(() -> affixes.getAdapter().getCount() == 1);

        assertEquals(1, sorts.getAdapter().getCount());
        LinearLayout sortRow = (LinearLayout) sorts.getAdapter().getView(0, null, sorts);
        assertEquals(4, sortRow.getChildCount());
        assertEquals(home.getResources().getStringArray(R.array.all_course_filtet_sort)[2], text(sortRow.getChildAt(2)));
        // Cell 1 is offset by a left margin of 8 from cell 0.
        assertEquals(8, ((LinearLayout.LayoutParams) sortRow.getChildAt(1).getLayoutParams()).leftMargin);
        sortRow.getChildAt(2).performClick();
        // Rebinding the row with itself as the recycled view shows the selection: the tapped cell
        // gets the selected shape and the others keep the normal one.
        sortRow = (LinearLayout) sorts.getAdapter().getView(0, sortRow, sorts);
        assertEquals(R.drawable.shape_item_selected, shadowOf(sortRow.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shape_item_normal, shadowOf(sortRow.getChildAt(0).getBackground()).getCreatedFromResId());

        ((ViewGroup) affixes.getAdapter().getView(0, null, affixes)).getChildAt(2).performClick();
        ViewGroup valueRow = (ViewGroup) values.getAdapter().getView(0, null, values);
        assertEquals("前端脚本", text(valueRow.getChildAt(2)));
        // albums() unwraps the HeaderViewListAdapter, so this count excludes the header.
        assertEquals(5, albums(courses).getCount());
        valueRow.getChildAt(2).performClick();
        // Choosing the value requests its albums; all three that come back must carry the affix
        // javascript.
        TestSupport.waitFor(() -> albums(courses).getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("javascript", ((Album) albums(courses).getItem(i)).getAffix());
        }
    }

    @Test
    public void bannerTurnsEveryIntervalReportsDotsAndTapsAndStopsWhenHiddenOrPaused() {
        HomeMainActivity home = home();
        ViewPager banner = (ViewPager) home.findViewById(R.id.scroll_pager);
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.indicatorGroup);
        // Five banner pages mean the banner data arrived.
        TestSupport.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 5);
        // From here only idle moves the clock: a running Choreographer adds a frame to it whenever
        // a frame is asked for, so an answer or image arriving in between would shift the turns.
        ShadowChoreographer.setPaused(true);
        // Steps the clock 1 ms at a time, for at most 6000 ms, until the first turn, so turned
        // records the turn time to the millisecond.
        for (int i = 0; i < 6000 && banner.getCurrentItem() == 0; i++) {
            idle(1);
        }
        long turned = SystemClock.uptimeMillis();
        assertEquals(1, banner.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        // 200 ms into the scroll the page is still between positions; 1000 ms later it rests
        // exactly one width over.
        frames(banner, 200);
        assertTrue(banner.getScrollX() < banner.getWidth());
        frames(banner, 1000);
        assertEquals(banner.getWidth(), banner.getScrollX());
        // Idling until 4999 ms after the turn leaves page 1; one more millisecond reaches 5000 ms
        // and page 2, which pins the interval at exactly 5000 ms.
        idle(turned + 4999 - SystemClock.uptimeMillis());
        assertEquals(1, banner.getCurrentItem());
        idle(1);
        assertEquals(2, banner.getCurrentItem());
        // Lets the second scroll settle so the shown page can be found by its position.
        frames(banner, 1100);

        View page = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the scroll offset.
            page = banner.getChildAt(i).getLeft() == banner.getScrollX() ? banner.getChildAt(i) : page;
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap, which opens the detail screen
        // for that page's album.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 50, 0));
        Album album = shadowOf(home).getNextStartedActivity().getParcelableExtra(AlbumDetailActivity.KEY_ALBUM);
        assertEquals(text(page.findViewById(R.id.tv_album_name)), album.getName());

        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.pager_tab)).getChildAt(0);
        // While the second tab is selected, 10 s pass with no turn; back on the first tab, one
        // turn happens within 5 s.
        tabs.getChildAt(1).performClick();
        idle(10000);
        assertEquals(2, banner.getCurrentItem());
        tabs.getChildAt(0).performClick();
        idle(5000);
        assertEquals(3, banner.getCurrentItem());
        // After pause, the banner does not turn for 10 s.
        controller.pause();
        idle(10000);
        assertEquals(3, banner.getCurrentItem());
    }

    @Test
    public void albumDetailPagerShowsThreeViewsWithTheirTitles() {
        HomeMainActivity home = home();
        ListView news = (ListView) home.findViewById(R.id.lv_today_news);
        TestSupport.waitFor(() -> news.getAdapter().getCount() > 1);
        // Tapping row 0 starts the detail screen, and its intent is used to build
        // AlbumDetailActivity.
        news.performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.pager_tab)).getChildAt(0);
        String[] titles = detail.getResources().getStringArray(R.array.video_detail_list_name);
        assertTrue(pager.getAdapter() instanceof AlbumDetailPagerAdapter);
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            assertEquals(titles[i], text(tabs.getChildAt(i)));
        }
        // The description view shows first; after tapping tab 2 and 700 ms of frames, the videos
        // view shows.
        assertTrue(shownPage(pager) instanceof AlbumDescriptionView);
        tabs.getChildAt(2).performClick();
        frames(pager, 700);
        assertTrue(shownPage(pager) instanceof AlbumVideosView);
    }

    @Test
    public void sharedStatesShowOneAtATimeAndDialogsShowTheirMessages() throws Exception {
        HomeMainActivity home = home();
        BaseLayout layout = (BaseLayout) home.findViewById(R.id.all_courses_view).getParent();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        BaseFragment courses = (BaseFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // shown() gives the index of the single visible state child; the list settles on index 3
        // once its data is loaded.
        TestSupport.waitFor(() -> shown(layout) == 3);
        // showEmptyView leaves child 1 visible; tapping it switches straight to child 0 and, once
        // the answer arrives, back to child 3.
        courses.showEmptyView();
        assertEquals(1, shown(layout));
        layout.getChildAt(1).performClick();
        assertEquals(0, shown(layout));
        TestSupport.waitFor(() -> shown(layout) == 3);
        // The server is stopped and the field nulled so tearDown skips it; the retry then ends on
        // child 2 with the network_error toast.
        server.stop();
        server = null;
        courses.showEmptyView();
        layout.getChildAt(1).performClick();
        TestSupport.waitFor(() -> shown(layout) == 2);
        assertEquals(home.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        boolean[] retried = new boolean[1];
        // A layout built from only a content view and a listener starts on child 3; tapping child
        // 2 calls onClickRetry.
        BaseLayout built = new BaseLayout.Builder(home).setContentView(new View(home)).setClickListener(new BaseLayout.IClickListener() {
            @Override
            public void onClickRetry() {
                retried[0] = true;
            }

            @Override
            public void onClickEmpty() {
            }
        }).build();
        assertEquals(3, shown(built));
        built.getChildAt(2).performClick();
        assertTrue(retried[0]);

        home.showMessageDialog("请先登录");
        // idle(0) runs the posted work so the dialog is showing before it is looked up.
        idle(0);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", text(((ViewGroup) alert.findViewById(R.id.dialog_content_layout)).getChildAt(0)));
        View button = alert.findViewById(R.id.dialog_right_button);
        assertEquals(home.getString(R.string.i_know), text(button));
        // The right button closes the dialog once posted work has run.
        button.performClick();
        idle(0);
        assertFalse(alert.isShowing());
        SimpleProgressDialog.createBuilder(home, home.getSupportFragmentManager()).setMessage("加载中").show();
        idle(0);
        assertEquals("加载中", text(ShadowDialog.getLatestDialog().findViewById(R.id.progress_text)));
    }

    @Test
    public void layoutOnlyPagesInflateAndTopAlbumsOpenDetail() {
        HomeMainActivity home = home();
        FindFragment find = new FindFragment();
        CollectedFragment collected = new CollectedFragment();
        // The two fragments are added straight into the activity's content, and
        // executePendingTransactions creates their views at once; each root is a BaseLayout
        // showing child 3.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find)
                .add(android.R.id.content, collected).commit();
        home.getSupportFragmentManager().executePendingTransactions();
        for (BaseFragment page : new BaseFragment[]{find, collected}) {
            assertEquals(3, shown((BaseLayout) page.getView()));
        }

        ListView news = (ListView) home.findViewById(R.id.lv_today_news);
        TestSupport.waitFor(() -> news.getAdapter().getCount() > 1);
        // Two real albums from today's news feed a fresh TopAlbumAdapter outside the home screen.
        List<Album> albums = Arrays.asList((Album) news.getAdapter().getItem(0), (Album) news.getAdapter().getItem(1));
        TopAlbumAdapter adapter = new TopAlbumAdapter(home);
        adapter.setAlbumList(albums);
        ListView list = new ListView(home);
        list.setAdapter(adapter);
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(1, null, list);
        assertEquals(albums.get(1).getName(), text(row.findViewById(R.id.tv_album_name)));
        // Tapping a row opens the detail for that row's album, so the id must match the second
        // album.
        row.performClick();
        Album opened = shadowOf(home).getNextStartedActivity().getParcelableExtra(AlbumDetailActivity.KEY_ALBUM);
        assertEquals(albums.get(1).getId(), opened.getId());
    }

    private HomeMainActivity home() {
        controller = Robolectric.buildActivity(HomeMainActivity.class).setup();
        return controller.get();
    }

    /**
     * Runs the paused main looper forward by ms, running every task due in that span; 0 runs only
     * what is due now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Steps in 16 ms frames, calling computeScroll after each so a Scroller-driven scroll moves.
     * ms is rounded up to whole frames: 700 gives 44 steps, or 704 ms. The last idle(0) runs work
     * posted by the final step.
     */
    private static void frames(View view, long ms) {
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            view.computeScroll();
        }
        idle(0);
    }

    /**
     * Sends a full press, down then up, through KeyEvent.dispatch with the activity as the
     * callback.
     */
    private static void back(HomeMainActivity home) {
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(home, null, home);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(home, null, home);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static ListAdapter albums(ListView courses) {
        return ((HeaderViewListAdapter) courses.getAdapter()).getWrappedAdapter();
    }

    /**
     * Returns the child whose left edge equals scrollX, or null while the pager sits between
     * pages.
     */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Checks the first four children and fails if more than one is visible; returns -1 if none is.
     */
    private static int shown(BaseLayout layout) {
        int shown = -1;
        for (int i = 0; i < 4; i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    /**
     * Draws the tab onto a canvas and reads the rectangles Robolectric recorded; returns the left
     * edge of the first one painted in the given color, or -1 if there is none.
     */
    private static float sliderLeft(ViewPagerTab tab, int color) {
        Canvas canvas = new Canvas();
        tab.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            if (drawn.getDrawnRect(i).paint.getColor() == color) {
                return drawn.getDrawnRect(i).left;
            }
        }
        return -1;
    }
}
