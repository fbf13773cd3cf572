/*
 * Wraps a video player widget in a FrameLayout. Construction inflates vw_player into this layout,
 * binds the video view and buffering indicator, and then wires a new MediaController and this
 * class as the listener for completion, info, buffering and error events. The video view also
 * receives the indicator view. The four listener methods only log what the player reports.
 */
package com.beltarel.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.ui.widget.MediaController;
import com.beltarel.video.ui.widget.VideoView;
import com.beltarel.video.util.LogUtil;
import com.sina.weibo.media.player.IMediaPlayer;

public class MyVideoView extends FrameLayout implements  IMediaPlayer.OnCompletionListener,
                                                        IMediaPlayer.OnInfoListener,
                                                        IMediaPlayer.OnBufferingUpdateListener,
                                                        IMediaPlayer.OnErrorListener {
    private static final String         TAG = "MyVideoView";

    private Context                     mContext;
    @InjectView(R.id.video_view)        VideoView       mVideoView;
    @InjectView(R.id.buffering_indicator)
    View                                mBufferingIndicator;
    MediaController                     mMediaController;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once per instance.
     */
    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    private void initView() {
        // With attachToRoot true, the inflated children are added to this layout and the layout
        // itself is returned, so the ids are then searched under this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.vw_player, this, true);
        ButterKnife.inject(this, view);
        this.mMediaController = new MediaController(mContext);
        // This must follow inject, because mVideoView is null until the ids are bound.
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setMediaBufferingIndicator(mBufferingIndicator);
    }

    /**
     * Logs both codes in one line and returns false whatever the codes are.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        LogUtil.d(TAG, "TAG--->what--->" + what + "extra--->" + extra);
        return false;
    }

    /**
     * The percent is only logged; nothing here touches the indicator or the controller.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        LogUtil.d(TAG, "TAG--->percent--->" + percent);
    }

    /**
     * Like onError, this logs what and extra and returns false for every value.
     */
    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        LogUtil.d(TAG, "TAG--->what--->" + what + "extra--->" + extra);
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        LogUtil.d(TAG, "TAG--->onCompletion---");
    }
}
