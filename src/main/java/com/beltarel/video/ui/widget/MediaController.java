/*
 * Ties a set of on-screen controls to one VideoView: the buttons and the seek bar call straight
 * into the player, and two runnables posted on this view handle the timing. One refreshes the bar
 * and the play/pause icon every second while the controls are shown, and the other hides them
 * after a timeout. show() and hide() own both runnables and cancel them before posting again, so
 * at most one of each is pending. setMediaPlayer must be called before show() or any click,
 * because every path reads the player.
 */
package com.beltarel.video.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltarel.video.R;
import com.beltarel.video.data.event.PlayerExitFullScreenEvent;
import com.beltarel.video.data.event.PlayerToFullScreenEvent;
import com.beltarel.video.data.manager.EventBusManager;

/**
 * Controls laid over a VideoView: the title, play/pause, a progress bar that seeks, and a
 * full-screen button that posts PlayerToFullScreenEvent, or PlayerExitFullScreenEvent when full
 * screen. Shown for a few seconds at a time.
 */
public class MediaController extends FrameLayout {

    /**
     * Milliseconds the controls stay up after show() is called with no argument.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Milliseconds between progress refreshes.
     */
    private static final int PROGRESS_INTERVAL = 1000;
    /**
     * The seek bar counts in thousandths of the duration rather than in milliseconds, so a video
     * of any length maps onto the same 0..1000 range.
     */
    private static final int PROGRESS_MAX = 1000;

    private VideoView mPlayer;
    private TextView mTitleTxt;
    private ImageButton mPlayPauseBtn;
    private ImageButton mFullscreenBtn;
    private SeekBar mProgressBar;
    /**
     * Chooses which event the full-screen button posts; setFullscreen keeps it in step with the
     * icon.
     */
    private boolean mFullscreen;
    /**
     * True while the user holds the seek bar, so refreshes neither move the thumb nor keep posting
     * themselves.
     */
    private boolean mDragging;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The loop stops by itself once the controls are hidden or a drag starts; show()
            // restarts it.
            if (isShowing() && !mDragging) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.vw_media_controller, this);
        mTitleTxt = (TextView) findViewById(R.id.media_controller_title);
        mPlayPauseBtn = (ImageButton) findViewById(R.id.media_controller_play_pause);
        mFullscreenBtn = (ImageButton) findViewById(R.id.media_controller_fullscreen);
        mProgressBar = (SeekBar) findViewById(R.id.media_controller_progress);
        mProgressBar.setMax(PROGRESS_MAX);

        mPlayPauseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by asking the player for its state; show() then refreshes the icon and
                // restarts the hide timer.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                show();
            }
        });

        mFullscreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFullscreen) {
                    EventBusManager.post(new PlayerExitFullScreenEvent());
                } else {
                    EventBusManager.post(new PlayerToFullScreenEvent());
                }
            }
        });

        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long duration = mPlayer.getDuration();
                // Only moves made by the user seek, so updateProgress setting the bar does not
                // feed back into the player, and nothing happens while the duration is not
                // positive (unprepared). Example: a duration of 120000 ms with progress 250 seeks
                // to 30000 ms. The multiply is done in long before the divide.
                if (fromUser && duration > 0) {
                    mPlayer.seekTo(duration * progress / PROGRESS_MAX);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stays up while the bar is dragged.
                show(0);
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before show(), so its updateProgress moves the thumb again and the
                // refresh loop keeps posting.
                mDragging = false;
                show();
            }
        });
    }

    /**
     * Called by VideoView.setMediaController.
     */
    public void setMediaPlayer(VideoView player) {
        mPlayer = player;
    }

    public void setFullscreen(boolean fullscreen) {
        // Nothing in this class changes the flag, so unless this is called when the screen mode
        // changes, the button keeps posting the same event.
        mFullscreen = fullscreen;
        mFullscreenBtn.setImageResource(fullscreen ? android.R.drawable.ic_menu_revert
                : android.R.drawable.ic_menu_zoom);
    }

    public void setTitle(String title) {
        mTitleTxt.setText(title);
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * A timeout of 0 keeps the controls up until hide().
     */
    public void show(int timeout) {
        setVisibility(View.VISIBLE);
        // Each callback is removed before it is posted again, so repeated show() calls leave one
        // refresh loop and one pending hide, and the hide timer restarts from now.
        removeCallbacks(mProgressRunnable);
        updateProgress();
        postDelayed(mProgressRunnable, PROGRESS_INTERVAL);
        removeCallbacks(mHideRunnable);
        // A timeout of zero or less posts no hide.
        if (timeout > 0) {
            postDelayed(mHideRunnable, timeout);
        }
    }

    public void hide() {
        // GONE takes up no layout space; isShowing reads this same visibility.
        setVisibility(View.GONE);
        removeCallbacks(mProgressRunnable);
        removeCallbacks(mHideRunnable);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    private void updateProgress() {
        long duration = mPlayer.getDuration();
        if (duration > 0 && !mDragging) {
            // The reverse of the seek: position 30000 of 120000 ms gives 1000 * 30000 / 120000 =
            // 250. The product is a long and only the final value is cast to int; it stays within
            // 0..1000 as long as the position does not pass the duration.
            mProgressBar.setProgress((int) (PROGRESS_MAX * mPlayer.getCurrentPosition() / duration));
        }
        // The icon is refreshed even before the duration is known, so it shows play until the
        // player reports that it is playing.
        mPlayPauseBtn.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }
}
