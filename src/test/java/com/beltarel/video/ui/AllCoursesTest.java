/*
 * Drives the all-courses list of HomeMainActivity under Robolectric. Each test picks which HTTP
 * server answers by setting the http.proxyPort system property. That server is either the
 * BackendServer started before every test or a loopback HttpServer built by answer(), which
 * returns JSON made from the request URI. A test points the property back at BackendServer before
 * tapping the empty view, so that the second request gets real data. Filter rows are read through
 * cell() and texts(), which treat every adapter row as four cells. assertAlbums checks the album
 * count and first title past the header row.
 */
package com.beltarel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltarel.video.R;
import com.beltarel.video.TestSupport;
import com.beltarel.video.data.model.Album;
import com.beltarel.video.server.BackendServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class AllCoursesTest {
    /**
     * Started fresh before each test and stopped after it; its port is where http.proxyPort is
     * pointed back when a test wants full data again.
     */
    private BackendServer server;
    /**
     * Set only by answer(), so it stays null in tests that never call it, which is why stopServers
     * checks it.
     */
    private HttpServer fixed;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startWithProxy();
    }

    @After
    public void stopServers() {
        server.stop();
        if (fixed != null) {
            // A delay of 0 stops the loopback server at once, without waiting for open exchanges
            // to finish.
            fixed.stop(0);
        }
    }

    @Test
    public void categoriesValuesAndAlbums() {
        // setup() runs the activity through create, start and resume, so the first request goes
        // out here.
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ListView courses = (ListView) home.findViewById(R.id.all_courses_view);
        // Waits for the list to become visible, the test's sign that the first answer has been
        // shown.
        TestSupport.waitFor(() -> courses.getVisibility() == View.VISIBLE);
        // Position 0 of the list adapter is the filter header; album rows start at position 1.
        View header = courses.getAdapter().getView(0, null, courses);
        ListView categories = (ListView) header.findViewById(R.id.lv_affix_main);
        ListView values = (ListView) header.findViewById(R.id.lv_affix_content);
        assertEquals("[编程语言, 移动开发, 前端开发, 设计创意]", texts(categories).toString());
        assertEquals("[推荐, Java编程, Python编程, C语言]", texts(values).toString());
        // Before any tap, 11 albums show, headed by the one named here.
        assertAlbums(courses, 11, "C语言数据结构");

        // Picking the second category swaps the value row and the albums, and they are asserted
        // without any wait.
        cell(categories, 1).performClick();
        assertEquals("[推荐, 安卓开发, iOS开发]", texts(values).toString());
        assertAlbums(courses, 6, "Swift语言基础");

        // Picking a real value sends a request, so the test waits for the count: 5 rows are the
        // header plus four albums.
        cell(values, 1).performClick();
        TestSupport.waitFor(() -> courses.getCount() == 5);
        assertAlbums(courses, 4, "安卓视频播放器开发");

        // Going back to the first value shows the category's six albums again, with no wait
        // needed.
        cell(values, 0).performClick();
        assertAlbums(courses, 6, "Swift语言基础");

        // Position 2 is the second album row after the header; the started intent must carry the
        // Album with id 16.
        courses.performItemClick(null, 2, 2);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(16, ((Album) intent.getParcelableExtra(AlbumDetailActivity.KEY_ALBUM)).getId());
    }

    @Test
    public void noAffixesShowEmptyViewThatAsksAgain() throws IOException {
        // An empty data array gives no categories, so the empty view shows in place of the list.
        answer(uri -> "{\"code\":200,\"data\":[],\"content\":\"\"}");
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ListView courses = (ListView) home.findViewById(R.id.all_courses_view);
        // Child 1 of the list's parent is used as the empty view.
        View empty = ((ViewGroup) courses.getParent()).getChildAt(1);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // Moving the proxy back to BackendServer before the tap lets the retry fetch the full
        // data.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        empty.performClick();
        TestSupport.waitFor(() -> courses.getVisibility() == View.VISIBLE);
        assertAlbums(courses, 11, "C语言数据结构");
    }

    @Test
    public void unknownCodeToastsServerDataErrorAndShowsEmptyViewThatAsksAgain() throws IOException {
        // The app does not handle code 999, so it must toast server_data_error and show the empty
        // view.
        answer(uri -> "{\"code\":999,\"data\":[],\"content\":\"\"}");
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowToast.showedToast(home.getString(R.string.server_data_error)));
        ListView courses = (ListView) home.findViewById(R.id.all_courses_view);
        View empty = ((ViewGroup) courses.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        empty.performClick();
        TestSupport.waitFor(() -> courses.getVisibility() == View.VISIBLE);
    }

    @Test
    public void everyFilterRowIsLaidOutAndTappable() throws IOException {
        answer(AllCoursesTest::moreData);
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ListView courses = (ListView) home.findViewById(R.id.all_courses_view);
        TestSupport.waitFor(() -> courses.getVisibility() == View.VISIBLE);
        // Lays the list out at 720x1280 so the nested header lists create real children;
        // getChildCount only counts views that were laid out.
        TestSupport.layOut(courses, 720, 1280);
        View header = courses.getAdapter().getView(0, null, courses);
        ListView categories = (ListView) header.findViewById(R.id.lv_affix_main);
        ListView values = (ListView) header.findViewById(R.id.lv_affix_content);
        // Five categories at four per row make two rows. Seven values plus the extra first cell
        // make eight, which is also two rows. The sort list has one row.
        assertEquals(2, categories.getChildCount());
        assertEquals(2, values.getChildCount());
        assertEquals(1, ((ListView) header.findViewById(R.id.lv_affix_sort)).getChildCount());

        ((ViewGroup) categories.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("[推荐, 类4值0]", texts(values).toString());
    }

    @Test
    public void loadMoreRowRequestsNextPage() throws IOException {
        answer(AllCoursesTest::moreData);
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ListView courses = (ListView) home.findViewById(R.id.all_courses_view);
        TestSupport.waitFor(() -> courses.getVisibility() == View.VISIBLE);
        View header = courses.getAdapter().getView(0, null, courses);
        // Cell 1 of the value row is v00, because cell 0 holds the extra first entry.
        cell((ListView) header.findViewById(R.id.lv_affix_content), 1).performClick();
        // Page 1 brings 20 albums, so the 22 rows are the header, the 20 albums and one more row
        // at position 21.
        TestSupport.waitFor(() -> courses.getCount() == 22);

        // Tapping the last row asks for page 2, which holds albums 21 to 23. The 24 rows are then
        // the header and all 23 albums, with album 23 at position 23.
        courses.performItemClick(null, 21, 21);
        TestSupport.waitFor(() -> courses.getCount() == 24);
        View row = courses.getAdapter().getView(23, null, courses);
        assertEquals("专辑23", ((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
    }

    /** Five categories, the first with seven values; value v00 pages 23 albums 20 at a time. */
    private static String moreData(URI uri) {
        JSONArray data = new JSONArray();
        // The list path answers with five categories and their values, each with an empty albums
        // array.
        if (uri.getPath().equals("/album/list")) {
            for (int t = 0; t < 5; t++) {
                JSONArray affixs = new JSONArray();
                // Only category 0 gets seven values (v00 to v06); the others get one each.
                for (int v = 0; v < (t == 0 ? 7 : 1); v++) {
                    affixs.add(new JSONObject().fluentPut("name", "类" + t + "值" + v).fluentPut("value", "v" + t + v));
                }
                data.add(new JSONObject().fluentPut("albums", new JSONArray())
                        .fluentPut("affixMap", new JSONObject().fluentPut("name", "类" + t).fluentPut("affixs", affixs)));
            }
            return new JSONObject().fluentPut("code", 200).fluentPut("data", data).toJSONString();
        }
        // Every other path is an album page: a path starting with /album/affix/v00/1/ is page 1,
        // and anything else is page 2.
        int page = uri.getPath().startsWith("/album/affix/v00/1/") ? 1 : 2;
        // Page 1 yields ids 1 to 20; page 2 yields 21 up to min(40, 23) = 23.
        for (int id = page * 20 - 19; id <= Math.min(page * 20, 23); id++) {
            data.add(new JSONObject().fluentPut("id", id).fluentPut("name", "专辑" + id));
        }
        // next is 2 on both pages.
        JSONObject affixAlbum = new JSONObject().fluentPut("data", data).fluentPut("current", page).fluentPut("next", 2);
        return new JSONObject().fluentPut("code", 200).fluentPut("data", affixAlbum).toJSONString();
    }

    /**
     * Binds a loopback server to port 0, so a free port is chosen, answering every path with
     * status 200 and the function's JSON for the request URI. It then points http.proxyPort at
     * that port, so the app's next requests reach it.
     */
    private void answer(Function<URI, String> json) throws IOException {
        fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] body = json.apply(exchange.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            // The body is encoded first because its exact byte length goes out as the content
            // length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fixed.start();
        System.setProperty("http.proxyPort", String.valueOf(fixed.getAddress().getPort()));
    }

    private static void assertAlbums(ListView courses, int count, String first) {
        // count + 1 covers the header row at position 0.
        assertEquals(count + 1, courses.getCount());
        View row = courses.getAdapter().getView(1, null, courses);
        assertEquals(first, ((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
    }

    /**
     * Each adapter row holds four cells, so index 5 is row 1, cell 1. No recycled view is passed,
     * so every call builds a fresh row.
     */
    private static View cell(ListView list, int index) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(index / 4, null, list);
        return row.getChildAt(index % 4);
    }

    /**
     * Walks every cell slot of every row and skips cells without a list_filter_name text, so only
     * filled cells are listed.
     */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount() * 4; i++) {
            TextView text = (TextView) cell(list, i).findViewById(R.id.list_filter_name);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
