/*
 * Keeps one player at a time behind a small state machine. mPrepared says whether the player can
 * be driven, and requests made before that point (start, seek) are stored as flags that the
 * prepared callback replays. The player's own callbacks are wrapped, so this view first updates
 * the buffering indicator and the controller and then passes each event to the listener the owner
 * set. The surface callbacks attach and detach the display and pause and resume playback around
 * surface loss. release() is the only place a player is dropped, and it also resets the prepared
 * and resume flags.
 */
package com.beltarel.video.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.beltarel.video.util.LogUtil;
import com.sina.weibo.media.player.AndroidMediaPlayer;
import com.sina.weibo.media.player.IMediaPlayer;

import java.io.IOException;

/**
 * Plays one path through the player SDK on the SurfaceView it holds, with the MediaController laid
 * over it and a buffering indicator shown while the player prepares or buffers. The player is
 * opened as soon as a path is set, plays once prepared, and gets the surface whenever one exists,
 * so playback never waits for a surface.
 */
public class VideoView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "VideoView";

    /**
     * The current surface, or null while none exists; openVideo attaches it to a new player when
     * present.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Null until a non-empty path is opened, and null again after release().
     */
    private IMediaPlayer mMediaPlayer;
    private String mPath;
    /**
     * True only between onPrepared and the next release(), so every method that drives
     * mMediaPlayer checks it first.
     */
    private boolean mPrepared;
    /**
     * Asks onPrepared to start playback. setVideoPath sets it, as does start() before preparation;
     * pause(), errors and stopPlaying() clear it.
     */
    private boolean mStartWhenPrepared;
    /**
     * A seek asked for before the player is prepared; it is made once prepared.
     */
    private long mSeekWhenPrepared;
    /**
     * Set when the surface goes away during playback, so playback resumes with the next surface.
     */
    private boolean mResumeWithSurface;

    private MediaController mMediaController;
    private View mBufferingIndicator;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The surface is added first, so the controller added later is drawn over it.
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * The controller is laid over the video, hidden until playback starts or the video is tapped.
     */
    public void setMediaController(MediaController controller) {
        // Any previous controller is removed, so only one is ever laid over the video.
        if (mMediaController != null) {
            removeView(mMediaController);
        }
        mMediaController = controller;
        // The controller reads and drives this view from here on, so this must come before any
        // show().
        mMediaController.setMediaPlayer(this);
        addView(mMediaController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMediaController.hide();
    }

    public void setMediaBufferingIndicator(View bufferingIndicator) {
        mBufferingIndicator = bufferingIndicator;
        // Brings an indicator set late in line with the current state: it is visible only while a
        // player exists and is still preparing.
        showBufferingIndicator(mMediaPlayer != null && !mPrepared);
    }

    /**
     * Opens the player on the path right away and plays it once prepared (PlayerActivity calls no
     * start()); pause() before then stops that.
     */
    public void setVideoPath(String path) {
        mPath = path;
        mStartWhenPrepared = true;
        // A seek left pending for an earlier path does not carry over to the new one.
        mSeekWhenPrepared = 0;
        openVideo();
    }

    public void start() {
        // Before preparation the call only records the request; onPrepared calls this again once
        // it can act.
        if (mPrepared) {
            mMediaPlayer.start();
            // The indicator is cleared because playback is now running; a later buffering start
            // shows it again.
            showBufferingIndicator(false);
            if (mMediaController != null) {
                mMediaController.show();
            }
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
        // Cleared even when nothing is playing, so a pause before preparation stops the automatic
        // start.
        mStartWhenPrepared = false;
    }

    public boolean isPlaying() {
        // mPrepared is checked first, so this returns false instead of failing while no player
        // exists.
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
        } else {
            // Example: seekTo(5000) before preparation stores 5000, getCurrentPosition reports
            // 5000, and onPrepared seeks there and resets the field to zero. A stored zero means
            // no seek.
            mSeekWhenPrepared = msec;
        }
    }

    /**
     * -1 until the player is prepared.
     */
    public long getDuration() {
        // The controller tests for a positive duration, so this value keeps its seek bar idle
        // until preparation.
        return mPrepared ? mMediaPlayer.getDuration() : -1;
    }

    /**
     * Before the player is prepared, the position it will start from.
     */
    public long getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : mSeekWhenPrepared;
    }

    /**
     * Releases the player; setVideoPath opens it again.
     */
    public void stopPlaying() {
        release();
        // Cleared after release(), so a later surface or prepare callback starts nothing.
        mStartWhenPrepared = false;
        showBufferingIndicator(false);
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    private void openVideo() {
        // Any earlier player is released first so that two never play at once, and the flags it
        // resets start the new path fresh.
        release();
        // Nothing to open: PlayerActivity closes on an empty URL but still sets it.
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        mMediaPlayer = new AndroidMediaPlayer();
        // All listeners are set before prepareAsync, so no callback from this player can be
        // missed.
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        // With no surface yet, surfaceCreated attaches one later; preparation does not wait for
        // it.
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        // Stays shown until onPrepared, the error callback or completion hides it.
        showBufferingIndicator(true);
        try {
            mMediaPlayer.setDataSource(mPath);
            // prepareAsync returns at once; onPrepared or onError arrives later.
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.e(e);
            // Reported as the player reports its own errors: completion follows an unhandled one.
            if (!mErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
                mCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            // The reference is cleared so the null checks elsewhere see that no player exists.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        // A new player must not inherit a resume owed to the old one.
        mResumeWithSurface = false;
    }

    private void showBufferingIndicator(boolean show) {
        if (mBufferingIndicator != null) {
            mBufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            LogUtil.d(TAG, "onPrepared");
            mPrepared = true;
            showBufferingIndicator(false);
            // The stored seek is made before start(), so playback begins at that position rather
            // than at zero.
            if (mSeekWhenPrepared != 0) {
                mMediaPlayer.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
            if (mStartWhenPrepared) {
                // Cleared before start() so that surfaceDestroyed does not count a request that
                // has already been served.
                mStartWhenPrepared = false;
                start();
            }
        }
    };

    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Playback has ended, so the controller and indicator are hidden before the owner's
            // listener runs.
            showBufferingIndicator(false);
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // The indicator follows buffering start and end; the start of video rendering also
                // hides it, since the first frame is then on screen.
                showBufferingIndicator(true);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END
                    || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                showBufferingIndicator(false);
            }
            // True only when the owner's listener exists and reports the info as handled.
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            LogUtil.d(TAG, "onError what=" + what + " extra=" + extra);
            // Cleared so that a later prepared callback does not start playback after an error.
            mStartWhenPrepared = false;
            showBufferingIndicator(false);
            if (mMediaController != null) {
                mMediaController.hide();
            }
            // The result tells the player whether the owner handled the error; with no owner
            // listener it is false.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    /**
     * A tap shows or hides the controller while a video is loaded.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the down event toggles, so one tap flips the controller once; taps before
        // preparation do nothing.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mPrepared && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stored so that a player opened later gets this surface in openVideo.
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
            // Resumes only playback that surfaceDestroyed paused; if the player has not prepared
            // yet, start() records the request instead.
            if (mResumeWithSurface) {
                mResumeWithSurface = false;
                start();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Playback pauses with the surface gone (the screen is in the background) and resumes with the
     * next one.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            // Counts both running playback and a start still waiting for preparation, because
            // pause() below clears the waiting flag.
            mResumeWithSurface = isPlaying() || mStartWhenPrepared;
            pause();
            // The player is detached before the surface goes away, so it does not draw to a
            // destroyed surface.
            mMediaPlayer.setDisplay(null);
        }
    }

    /**
     * The player is released with its screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view stays empty after this until setVideoPath is called again.
        stopPlaying();
    }
}
