package com.beltarel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllCoursesTest {
    private BackendServer server;
    private HttpServer fixed;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startWithProxy();
    }

    @After
    public void stopServers() {
        server.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    @Test
    public void categoriesValuesAndAlbums() {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ListView courses = (ListView) home.findViewById(R.id.all_courses_view);
        TestSupport.waitFor(() -> courses.getVisibility() == View.VISIBLE);
        View header = courses.getAdapter().getView(0, null, courses);
        ListView categories = (ListView) header.findViewById(R.id.lv_affix_main);
        ListView values = (ListView) header.findViewById(R.id.lv_affix_content);
        assertEquals("[编程语言, 移动开发, 前端开发, 设计创意]", texts(categories).toString());
        assertEquals("[推荐, Java编程, Python编程, C语言]", texts(values).toString());
        assertAlbums(courses, 11, "C语言数据结构");

        cell(categories, 1).performClick();
        assertEquals("[推荐, 安卓开发, iOS开发]", texts(values).toString());
        assertAlbums(courses, 6, "Swift语言基础");

        cell(values, 1).performClick();
        TestSupport.waitFor(() -> courses.getCount() == 5);
        assertAlbums(courses, 4, "安卓视频播放器开发");

        cell(values, 0).performClick();
        assertAlbums(courses, 6, "Swift语言基础");

        courses.performItemClick(null, 2, 2);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(16, ((Album) intent.getParcelableExtra(AlbumDetailActivity.KEY_ALBUM)).getId());
    }

    @Test
    public void noAffixesShowEmptyViewThatAsksAgain() throws IOException {
        answer("{\"code\":200,\"data\":[],\"content\":\"\"}");
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ListView courses = (ListView) home.findViewById(R.id.all_courses_view);
        View empty = ((ViewGroup) courses.getParent()).getChildAt(1);
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        empty.performClick();
        TestSupport.waitFor(() -> courses.getVisibility() == View.VISIBLE);
        assertAlbums(courses, 11, "C语言数据结构");
    }

    @Test
    public void unknownCodeToastsServerDataError() throws IOException {
        answer("{\"code\":999,\"data\":[],\"content\":\"\"}");
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowToast.showedToast(home.getString(R.string.server_data_error)));
    }

    private void answer(String json) throws IOException {
        fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fixed.start();
        System.setProperty("http.proxyPort", String.valueOf(fixed.getAddress().getPort()));
    }

    private static void assertAlbums(ListView courses, int count, String first) {
        assertEquals(count + 1, courses.getCount());
        View row = courses.getAdapter().getView(1, null, courses);
        assertEquals(first, ((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
    }

    private static View cell(ListView list, int index) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(index / 4, null, list);
        return row.getChildAt(index % 4);
    }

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
