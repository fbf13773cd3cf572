/*
 * Robolectric tests for video playback inside AlbumDetailActivity, in full screen in
 * PlayerActivity, and in a bare MyVideoView. The media URLs are registered with ShadowMediaPlayer
 * with fixed durations. The tests then open an album screen, press play and move the main looper
 * clock forward to stand in for playing time. They check the titles, row icons, buffering
 * indicator, replay page, toasts, and the result intents passed between the two activities. Every
 * ActivityController is kept in `mOpened`, so tearDown can shut the screens down before it stops
 * the server.
 */
package com.beltarel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltarel.video.R;
import com.beltarel.video.TestSupport;
import com.beltarel.video.data.manager.CookiesManager;
import com.beltarel.video.data.model.Album;
import com.beltarel.video.server.BackendServer;
import com.beltarel.video.ui.adapter.AVideoAdapter;
import com.beltarel.video.ui.view.MyVideoView;
import com.beltarel.video.ui.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private static final String MEDIA = "http://www.videosite.example/media/%d.mp4";

    private BackendServer mServer;
    /**
     * Holds every controller built in a test, so that tearDown can destroy them even when an
     * assertion fails halfway through.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = BackendServer.startWithProxy();
        CookiesManager.getStance().cleanCookieStore();
        // The two clips have different lengths (10000 ms and 20000 ms), so `getDuration` tells
        // which one is playing.
        media(1037, 10000);
        media(1038, 20000);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : mOpened) {
            // Goes through the lifecycle in order, so that players and their posted callbacks stop
            // before the server goes away.
            c.pause().stop().destroy();
        }
        mServer.stop();
    }

    @Test
    public void playInAlbumDetail() {
        AlbumDetailActivity a = open(12);
        assertEquals("第1课 环境搭建", text(a, R.id.player_video_title));
        VideoView video = play(a);
        assertEquals(10000, video.getDuration());
        assertEquals("第1课 环境搭建", text(a, R.id.media_controller_title));

        ListView list = videoList(a);
        // Selects the second row (position 1), which switches playback to the 20000 ms clip, 1038.
        list.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> video.isPlaying() && video.getDuration() == 20000);
        assertEquals("第2课 Activity", text(a, R.id.media_controller_title));
        // Row 0 goes back to the progress background and row 1 takes the playing icon.
        assertEquals(R.drawable.video_paly_progess_bg, icon(list, 0));
        assertEquals(R.drawable.video_playing_ico, icon(list, 1));
        // Clicking the row that is already playing must not bring up the buffering indicator, so
        // the clip is not loaded again.
        list.performItemClick(null, 1, 1);
        assertEquals(View.GONE, a.findViewById(R.id.buffering_indicator).getVisibility());

        // 20000 ms is the full length of clip 1038, so it reaches completion. That brings the
        // completion toast and the replay page.
        idle(20000);
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());
        View replay = a.findViewById(R.id.player_replay_page);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        TestSupport.waitFor(video::isPlaying);
        assertEquals(View.GONE, replay.getVisibility());

        // The cookie store was cleared in setUp, so pressing play on album 15 gives the toast
        // checked below and starts LoginActivity instead of playing.
        AlbumDetailActivity paid = open(15);
        paid.findViewById(R.id.player_video_ready_btn).performClick();
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fullScreen() {
        AlbumDetailActivity a = open(12);
        VideoView video = play(a);
        // About 3000 ms of play before pausing, so the paused position is at least 3000.
        idle(3000);
        a.findViewById(R.id.media_controller_play_pause).performClick();
        long paused = video.getCurrentPosition();
        assertTrue(paused >= 3000);

        Intent go = fullScreen(a);
        assertEquals(String.format(MEDIA, 1037), go.getStringExtra(PlayerActivity.KEY_PLAY_URL));
        // The full-screen Intent carries the URL, the paused position and the title, and
        // PlayerActivity resumes from that position.
        assertEquals(paused, go.getLongExtra(PlayerActivity.KEY_PLAY_DURATION, -1));
        assertEquals("第1课 环境搭建", go.getStringExtra(PlayerActivity.KEY_PLAY_TITLE));
        PlayerActivity player = player(go);
        VideoView full = (VideoView) player.findViewById(R.id.video_view);
        TestSupport.waitFor(full::isPlaying);
        assertTrue(full.getCurrentPosition() >= paused);
        assertEquals("第1课 环境搭建", text(player, R.id.media_controller_title));
        idle(2000);
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowActivity back = shadowOf(player);
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, back.getResultCode());
        long resume = back.getResultIntent().getLongExtra(PlayerActivity.KEY_PLAY_DURATION, -1);
        // It plays 2000 ms more before Back, so the returned position is at least paused + 2000;
        // for example, 3000 gives at least 5000.
        assertTrue(resume >= paused + 2000);
        // Hands the result to AlbumDetailActivity as the system would, and the inline player must
        // then sit exactly at the returned position.
        shadowOf(a).receiveResult(go, Activity.RESULT_OK, back.getResultIntent());
        TestSupport.waitFor(() -> video.getCurrentPosition() == resume);

        go = fullScreen(a);
        player = player(go);
        TestSupport.waitFor(((VideoView) player.findViewById(R.id.video_view))::isPlaying);
        // 10000 ms is longer than what is left of the 10000 ms clip, so full screen plays to the
        // end and finishes with `PLAY_FINISH_CODE`.
        idle(10000);
        assertTrue(player.isFinishing());
        assertEquals(PlayerActivity.PLAY_FINISH_CODE, shadowOf(player).getResultCode());
        View replay = a.findViewById(R.id.player_replay_page);
        // The replay page in the album screen appears only once that result is delivered, not when
        // the player finishes.
        assertEquals(View.GONE, replay.getVisibility());
        shadowOf(a).receiveResult(go, PlayerActivity.PLAY_FINISH_CODE, shadowOf(player).getResultIntent());
        assertEquals(View.VISIBLE, replay.getVisibility());

        player = player(go);
        player.findViewById(R.id.media_controller_fullscreen).performClick();
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // `putExtra` changes `go` itself, which is fine because this is its last use. An empty URL
        // makes PlayerActivity finish at once.
        assertTrue(player(go.putExtra(PlayerActivity.KEY_PLAY_URL, "")).isFinishing());
    }

    @Test
    public void bufferingAndErrorInAlbumDetail() {
        // 10000 ms long with no preparation delay. An underrun runs from offset 1000 for 2000 ms,
        // and an error with `what` 1 comes at offset 5000.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 0);
        info.scheduleBufferUnderrunAtOffset(1000, 2000);
        info.scheduleErrorAtOffset(5000, 1, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(String.format(MEDIA, 1037)), info);
        AlbumDetailActivity a = open(12);
        VideoView video = play(a);
        View buffering = a.findViewById(R.id.buffering_indicator);
        // 1500 ms falls inside the underrun, and 3500 ms comes after it.
        idle(1500);
        assertEquals(View.VISIBLE, buffering.getVisibility());
        idle(2000);
        assertEquals(View.GONE, buffering.getVisibility());
        // 7500 ms in total is past the error even if the 2000 ms underrun held back the playback
        // position. The error shows the replay page but no completion toast.
        idle(4000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_replay_page).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());

        // After the error, picking another row still plays that clip through to completion.
        videoList(a).performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> video.isPlaying() && video.getDuration() == 20000);
        idle(20000);
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myVideoViewWiresThePlayer() {
        // MyVideoView is hosted in a plain Activity to show that it wires its player, buffering
        // indicator and controller by itself.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyVideoView view = new MyVideoView(host);
        host.setContentView(view);
        VideoView video = (VideoView) view.findViewById(R.id.video_view);
        View buffering = view.findViewById(R.id.buffering_indicator);
        video.setVideoPath(String.format(MEDIA, 1037));
        video.start();
        // The indicator shows from `start` until the player is actually playing.
        assertEquals(View.VISIBLE, buffering.getVisibility());
        TestSupport.waitFor(video::isPlaying);
        assertEquals(View.GONE, buffering.getVisibility());
        assertTrue(view.findViewById(R.id.media_controller_title).isShown());
    }

    private static void media(int videoId, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(String.format(MEDIA, videoId)),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    private AlbumDetailActivity open(long id) {
        Album album = new Album();
        album.setId(id);
        // `waitFor` on `ll_do_play` ensures the album details have loaded before a test presses
        // play.
        album.setAffix("android");
        Intent intent = new Intent().putExtra(AlbumDetailActivity.KEY_ALBUM, album);
        ActivityController<AlbumDetailActivity> c =
                Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup();
        mOpened.add(c);
        View play = c.get().findViewById(R.id.ll_do_play);
        TestSupport.waitFor(() -> play.getVisibility() == View.VISIBLE);
        return c.get();
    }

    private static VideoView play(AlbumDetailActivity a) {
        a.findViewById(R.id.player_video_ready_btn).performClick();
        VideoView video = (VideoView) a.findViewById(R.id.video_view);
        TestSupport.waitFor(video::isPlaying);
        return video;
    }

    private static Intent fullScreen(AlbumDetailActivity a) {
        a.findViewById(R.id.media_controller_fullscreen).performClick();
        Intent go = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), go.getComponent().getClassName());
        return go;
    }

    private PlayerActivity player(Intent intent) {
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        mOpened.add(c);
        return c.get();
    }

    private static ListView videoList(Activity a) {
        List<View> found = new ArrayList<>();
        // The decor view holds more than one ListView, so the video list is the one whose adapter
        // is an AVideoAdapter.
        collect(a.getWindow().getDecorView(), found);
        for (View v : found) {
            if (((ListView) v).getAdapter() instanceof AVideoAdapter) {
                return (ListView) v;
            }
        }
        throw new AssertionError("no video list");
    }

    /**
     * Depth-first search that does not look inside a ListView once it has found one, so rows are
     * never searched.
     */
    private static void collect(View v, List<View> found) {
        if (v instanceof ListView) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    private static int icon(ListView list, int position) {
        // `getChildAt` counts visible rows, which equals the adapter position only while the list
        // is scrolled to the top. `getCreatedFromResId` gives the drawable resource the icon was
        // loaded from.
        View row = list.getChildAt(position);
        return shadowOf(((ImageView) row.findViewById(R.id.vlist_playing)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
