/*
 * Plays one video full screen. launch packs the URL, start position and title into the intent and
 * starts this activity for a result under REQ_CODE. onCreate reads them back, finishes when there
 * is no URL, then sets up the VideoView with a full-screen controller and seeks to the start
 * position. The back key, a PlayerExitFullScreenEvent and playback completion all end through
 * setBackResult, which reports to the caller and finishes.
 */
package com.beltarel.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.data.event.PlayerExitFullScreenEvent;
import com.beltarel.video.data.manager.EventBusManager;
import com.beltarel.video.ui.base.BaseActivity;
import com.beltarel.video.ui.widget.MediaController;
import com.beltarel.video.ui.widget.VideoView;
import com.beltarel.video.util.LogUtil;
import com.sina.weibo.media.player.IMediaPlayer;

public class PlayerActivity extends BaseActivity implements IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener {

    private static final String TAG = "PlayerActivity";
    /**
     * Extra keys shared by launch, parseIntentData and the result intent. KEY_PLAY_DURATION
     * carries a playback position both in and out.
     */
    public static final String KEY_PLAY_URL = "key_play_url";
    public static final String KEY_PLAY_DURATION = "key_play_duration";
    public static final String KEY_PLAY_TITLE = "key_play_title";
    /**
     * Result code for playback that ran to the end. This result carries no position.
     */
    public static final int PLAY_FINISH_CODE = 58;
    public static final int REQ_CODE = 1818;
    @InjectView(R.id.video_view)
    VideoView mVideoView;
    @InjectView(R.id.buffering_indicator)
    View mBufferingIndicator;
    @InjectView(R.id.ll_do_play)
    LinearLayout mDoPlayLayout;

    private MediaController mMediaController;

    private String playUrl;

    private long playDuration;

    private String playTitle;

    public static void launch(Activity context, String playUrl, long playDuration, String playTitle) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PLAY_URL, playUrl);
        bundle.putLong(KEY_PLAY_DURATION, playDuration);
        bundle.putString(KEY_PLAY_TITLE, playTitle);
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, REQ_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vw_player);
        ButterKnife.inject(this);
        parseIntentData();
        initVideoView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideNavigationBar();
        // Registered from onStart to onStop, so onEvent is delivered only while the activity is
        // started.
        EventBusManager.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusManager.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed and turned into a RESULT_OK result with the current position. Other
        // keys return false, and super is not called for them.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBackResult(RESULT_OK);
            handled = true;
        }
        return handled;
    }

    public void onEvent(PlayerExitFullScreenEvent event) {
        setBackResult(RESULT_OK);
    }

    private void parseIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            playUrl = bundle.getString(KEY_PLAY_URL);
            playDuration = bundle.getLong(KEY_PLAY_DURATION, 0L);
            playTitle = bundle.getString(KEY_PLAY_TITLE);
        }

        // A missing bundle or URL key leaves playUrl null, which isEmpty also counts as empty.
        if (TextUtils.isEmpty(playUrl)) {
            this.finish();
        }
    }

    private void initVideoView() {
        mDoPlayLayout.setVisibility(View.GONE);

        mMediaController = new MediaController(this);
        mMediaController.setFullscreen(true);

        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setMediaBufferingIndicator(mBufferingIndicator);
        mVideoView.setVideoPath(playUrl);
        mMediaController.setTitle(playTitle);
        // Resumes from the position passed to launch, or from 0 when that extra was absent.
        mVideoView.seekTo(playDuration);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        LogUtil.d(TAG, "TAG--->what--->" + what + "extra--->" + extra);
        // Returns false: the error is only logged and is not reported as handled.
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        LogUtil.d(TAG, "TAG--->what--->" + what + "extra--->" + extra);

        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        LogUtil.d(TAG, "TAG--->onCompletion---");
        setBackResult(PLAY_FINISH_CODE);
    }

    /**
     * The intent only carries the result to the caller; setResult does not start
     * AlbumDetailActivity. Example: back pressed at position 30000 sends RESULT_OK with
     * KEY_PLAY_DURATION 30000, while completion sends PLAY_FINISH_CODE with no position.
     */
    private void setBackResult(int resultCode) {
        Intent intent = new Intent(PlayerActivity.this, AlbumDetailActivity.class);
        if (resultCode != PLAY_FINISH_CODE) {
            intent.putExtra(KEY_PLAY_DURATION, mVideoView.getCurrentPosition());
        }
        setResult(resultCode, intent);
        finish();
    }
}
