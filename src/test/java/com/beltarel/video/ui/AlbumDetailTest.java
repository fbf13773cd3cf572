/*
 * Drives the album detail screen against a backend server. It opens an album from the home
 * screen's news list and checks its description, video list and related albums. It also covers an
 * album with no videos, and a paid video that first asks for a login and then for a recharge.
 * Lists are found by adapter type among the pager's pages, and the shared cookies are cleared
 * after the server stops.
 */
package com.beltarel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.video.R;
import com.beltarel.video.TestSupport;
import com.beltarel.video.data.constant.HostUrlConstant;
import com.beltarel.video.data.manager.CookiesManager;
import com.beltarel.video.data.model.Album;
import com.beltarel.video.data.model.UserInfo;
import com.beltarel.video.data.parse.SimpleParser;
import com.beltarel.video.network.RequestTask;
import com.beltarel.video.network.TaskParams;
import com.beltarel.video.server.BackendServer;
import com.beltarel.video.ui.adapter.AVideoAdapter;
import com.beltarel.video.ui.adapter.AlbumAdapter;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.startWithProxy();
    }

    @After
    public void stopServer() {
        server.stop();
        CookiesManager.getStance().cleanCookieStore();
    }

    @Test
    public void descriptionVideosAndRelated() {
        // Position 9 in the home list opens the album whose fields are checked below.
        AlbumDetailActivity detail = openFromTodayHot(9);
        assertEquals("安卓视频播放器开发", text(detail, R.id.tv_album_name));
        assertEquals("作者：吴工", text(detail, R.id.tv_album_author));
        assertEquals("发布时间：2015-04-05 10:14", text(detail, R.id.tv_album_create_time));
        assertEquals("30", text(detail, R.id.tv_album_pay));
        assertTrue(text(detail, R.id.tv_album_desc).startsWith("简介："));

        ListView videos = list(detail, AVideoAdapter.class);
        assertEquals(3, videos.getAdapter().getCount());
        // The first video row shows the playing icon and the second the plain progress background,
        // compared by the resource id each drawable was made from.
        assertEquals(R.drawable.video_playing_ico, icon(videos, 0));
        assertEquals(R.drawable.video_paly_progess_bg, icon(videos, 1));
        // The player title follows the first video, and the play control is visible because the
        // album has videos.
        assertEquals("第1课 MediaPlayer", text(detail, R.id.player_video_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_do_play).getVisibility());

        ListView related = list(detail, AlbumAdapter.class);
        assertEquals(3, related.getAdapter().getCount());
        // Clicking the first related album starts a new detail screen for its album, id 14, and
        // finishes this one.
        related.performItemClick(null, 0, 0);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(14, ((Album) intent.getParcelableExtra(AlbumDetailActivity.KEY_ALBUM)).getId());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void albumWithoutVideosShowsNoPlayButton() {
        // An album id for which the server returns no videos leaves the video list empty and hides
        // the play control.
        Album album = new Album();
        album.setId(999);
        AlbumDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class)
                .putExtra(AlbumDetailActivity.KEY_ALBUM, album));
        assertEquals(0, list(detail, AVideoAdapter.class).getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_do_play).getVisibility());
    }

    @Test
    public void paidVideoAsksForLoginThenRecharge() {
        AlbumDetailActivity detail = openFromTodayHot(9);
        ListView videos = list(detail, AVideoAdapter.class);
        // Without a session the ready button gives a need-login toast and starts LoginActivity.
        detail.findViewById(R.id.player_video_ready_btn).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast(detail.getString(R.string.error_need_login)));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Logs in by posting the credentials through a cookie-saving request task, then waits
        // until the shared cookie manager holds a cookie.
        RequestTask login = new RequestTask(new SimpleParser(UserInfo.class));
        login.setNeedSaveCookieStore(true);
        login.setPostParams(Arrays.<NameValuePair>asList(new BasicNameValuePair("username", "lisi"),
                new BasicNameValuePair("password", "654321")));
        TaskParams params = new TaskParams();
        params.put("url", HostUrlConstant.NORMAL_LOGIN_URL);
        params.put("httpmethod", "POST");
        login.execute(params);
        TestSupport.waitFor(() -> CookiesManager.getStance().getCookie() != null);

        // Resetting the toasts makes the next wait match only a toast shown after the login.
        ShadowToast.reset();
        // With the session, clicking the second video, a paid one, asks for a recharge and opens
        // the web view on the host URL.
        videos.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> ShadowToast.showedToast(detail.getString(R.string.error_need_recharge)));
        Intent recharge = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(HostUrlConstant.HOST_URL, recharge.getStringExtra("url"));
    }

    /**
     * Opens the home screen, waits for its news list to fill, clicks the item at the given
     * position and opens the detail intent that click started.
     */
    private static AlbumDetailActivity openFromTodayHot(int position) {
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        ListView news = (ListView) home.findViewById(R.id.lv_today_news);
        TestSupport.waitFor(() -> news.getAdapter().getCount() > 0);
        news.performItemClick(null, position, position);
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** Starts the detail screen, shows its videos page and waits for both of its lists. */
    private static AlbumDetailActivity open(Intent intent) {
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
        // Both lists are waited for, since list returns null until a page holds a ListView with an
        // adapter of that type.
        TestSupport.waitFor(() -> list(detail, AVideoAdapter.class) != null && list(detail, AlbumAdapter.class) != null);
        return detail;
    }

    private static String text(AlbumDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static int icon(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The icon is identified by the resource id that Robolectric's drawable shadow records at
        // creation.
        return shadowOf(((ImageView) row.findViewById(R.id.vlist_playing)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Searches each pager child for album_list_view and returns the one whose adapter has the
     * given type, or null when none is found yet.
     */
    private static ListView list(AlbumDetailActivity detail, Class<?> adapterType) {
        ViewGroup pager = (ViewGroup) detail.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.album_list_view);
            if (list != null && adapterType.isInstance(list.getAdapter())) {
                return list;
            }
        }
        return null;
    }
}
