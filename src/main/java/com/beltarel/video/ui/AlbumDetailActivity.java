/*
 * Shows one album in a three-page pager (description, its videos, related albums) above an inline
 * video player. onCreate reads the Album from the intent, then starts two requests whose results,
 * along with later play-URL requests, all return through onTaskFinished, which routes them by
 * content type and by the type string set on each task. Tapping the play button or a video fetches
 * a play URL and plays it in place; a full-screen event hands the path and position to
 * PlayerActivity, whose result resumes or ends playback here.
 */
package com.beltarel.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.data.constant.ErrorCode;
import com.beltarel.video.data.event.PlayerToFullScreenEvent;
import com.beltarel.video.data.manager.EventBusManager;
import com.beltarel.video.data.model.Album;
import com.beltarel.video.data.model.Video;
import com.beltarel.video.data.parse.SimpleParser;
import com.beltarel.video.network.ITaskFinishListener;
import com.beltarel.video.network.RequestTask;
import com.beltarel.video.network.TaskParams;
import com.beltarel.video.network.TaskResult;
import com.beltarel.video.ui.adapter.AVideoAdapter;
import com.beltarel.video.ui.adapter.AlbumAdapter;
import com.beltarel.video.ui.adapter.AlbumDetailPagerAdapter;
import com.beltarel.video.ui.base.BaseActivity;
import com.beltarel.video.ui.view.AlbumDescriptionView;
import com.beltarel.video.ui.view.AlbumVideosView;
import com.beltarel.video.ui.widget.MediaController;
import com.beltarel.video.ui.widget.VideoView;
import com.beltarel.video.ui.widget.ViewPagerTab;
import com.beltarel.video.util.LogUtil;
import com.google.common.collect.Lists;
import com.sina.weibo.media.player.IMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：专辑详情
 */
public class AlbumDetailActivity extends BaseActivity implements ITaskFinishListener, IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener {
	private static final String TAG = "AlbumDetailActivity";
	/**
	 * Intent extra holding the Parcelable Album to display.
	 */
	public static final String KEY_ALBUM = "key_album";

	@InjectView(R.id.pager)
	ViewPager mViewPager;
	@InjectView(R.id.pager_tab)
	ViewPagerTab mViewPagerTab;
	private AlbumDescriptionView mDescView;
	private AlbumVideosView mVideosView;
	private AlbumVideosView mRelatedAlbumsView;
	private Album mAlbum;
	private Video mPlayVideo;

	@InjectView(R.id.video_view)
	VideoView mVideoView;
	@InjectView(R.id.buffering_indicator)
	View mBufferingIndicator;
	@InjectView(R.id.ll_do_play)
	LinearLayout mDoPlayLayout;
	@InjectView(R.id.player_video_ready_btn)
	ImageView mDoPlayImg;
	@InjectView(R.id.player_video_title)
	TextView mPlayVideoNameTxt;
	@InjectView(R.id.player_replay_page)
	LinearLayout mDoReplayLayout;

	MediaController mMediaController;
	/**
	 * Play URL from the last play-URL response; reused by replay and by the full-screen launch
	 * without a new request.
	 */
	private String mVideoPath;
	/**
	 * Set by onError so the following onCompletion skips its completion toast; onCompletion clears
	 * it again.
	 */
	private boolean mIsError = false;

	/**
	 * Starts nothing when album is null.
	 */
	public static void launch(final Context context, final Album album) {
		if (album != null) {
			Intent intent = new Intent(context, AlbumDetailActivity.class);
			intent.putExtra(KEY_ALBUM, album);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_album_detail);
		// Injection must precede initView and initPager, which use the bound views; initIntent
		// runs before the requests because they read mAlbum.
		ButterKnife.inject(this);
		initIntent();
		initView();
		initPager();
		reqAlbumLists();
		reqRelatedLists();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered only between onStart and onStop, so full-screen events are handled only while
		// this screen is visible.
		EventBusManager.register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBusManager.unregister(this);
	}

	/**
	 * For PlayerActivity's request, RESULT_OK resumes at the returned position (0 if absent).
	 * PLAY_FINISH_CODE seeks to the end, stops and shows the replay page.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == PlayerActivity.REQ_CODE) {
			switch (resultCode) {
				case RESULT_OK:
					mVideoView.seekTo(data.getLongExtra(PlayerActivity.KEY_PLAY_DURATION, 0));
					break;
				case PlayerActivity.PLAY_FINISH_CODE:
					mVideoView.seekTo(mVideoView.getDuration());
					mVideoView.stopPlaying();
					mDoReplayLayout.setVisibility(View.VISIBLE);
					break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onEvent(PlayerToFullScreenEvent event) {
		// Passes the current position so PlayerActivity continues from there; its result comes
		// back through onActivityResult.
		PlayerActivity.launch(this, mVideoPath, mVideoView.getCurrentPosition(), mPlayVideo.getName());
	}

	private void initView() {
		mMediaController = new MediaController(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnBufferingUpdateListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setMediaBufferingIndicator(mBufferingIndicator);
		mMediaController.setFullscreen(false);

		mDoPlayImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The play layout hides at once; playback starts only when the requested URL
				// arrives in onTaskFinished, which calls updateVideo.
				mDoPlayLayout.setVisibility(View.GONE);
				requestPlayUrl();
			}
		});

		mDoReplayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replays the already fetched mVideoPath without asking for a new URL.
				mDoReplayLayout.setVisibility(View.GONE);
				updateVideo();
			}
		});
	}

	/**
	 * Needs mVideoPath and mPlayVideo set; hides the play prompt, loads the path, titles the
	 * controller with the video's name and starts playback.
	 */
	private void updateVideo() {
		mDoPlayLayout.setVisibility(View.GONE);
		mVideoView.setVideoPath(mVideoPath);
		mMediaController.setTitle(mPlayVideo.getName());
		mVideoView.requestFocus();
		mVideoView.start();
	}

	private void initIntent() {
		Intent intent = getIntent();
		if (intent != null)
			mAlbum = intent.getParcelableExtra(KEY_ALBUM);

		if (mAlbum == null)
			finish();
	}

	private void initPager() {
		mDescView = new AlbumDescriptionView(this);
		mDescView.updateUI(mAlbum);

		mVideosView = new AlbumVideosView(this);
		mVideosView.setItemClickListener(new ItemOnClickListener(ItemOnClickListener.TYPE_VIDEO_ITEM_VIEW));

		mRelatedAlbumsView = new AlbumVideosView(this);
		mRelatedAlbumsView.setItemClickListener(new ItemOnClickListener(ItemOnClickListener.TYPE_ALBUM_ITEM_VIEW));

		final String[] titleList = getResources().getStringArray(R.array.video_detail_list_name);
		// The order of this list fixes the page positions: description first, then videos, then
		// related albums; the titles from video_detail_list_name are passed alongside.
		List<View> views = Lists.newArrayList();
		views.add(mDescView);
		views.add(mVideosView);
		views.add(mRelatedAlbumsView);

		mViewPager.setAdapter(new AlbumDetailPagerAdapter(views, titleList));
		mViewPagerTab.setViewPager(mViewPager);
	}

	private void reqAlbumLists() {
		RequestTask task = new RequestTask(new SimpleParser(Video.class).setListData(true));
		// The request URL carries the album id, but the task's type is the bare prefix, which
		// onTaskFinished compares to tell video-list results apart.
		String url = "http://www.videosite.example/album/video/list/" + mAlbum.getId();
		task.setType("http://www.videosite.example/album/video/list/");
		task.addHeader("Referer", "http://www.videosite.example");
		task.setNeedCookie(true);
		TaskParams params = new TaskParams();
		params.put("url", url);
		params.put("httpmethod", "GET");
		task.setTaskFinishListener(this);
		task.execute(params);

	}

	private void reqRelatedLists() {
		RequestTask task = new RequestTask(new SimpleParser(Album.class).setListData(true));
		String url = String.format("http://www.videosite.example/album/related/%s/%s", mAlbum.getAffix(), mAlbum.getId());
		// The type is the unformatted pattern; onTaskFinished treats every list result whose type
		// is not the video-list prefix as related albums.
		task.setType("http://www.videosite.example/album/related/%s/%s");
		task.addHeader("Referer", "http://www.videosite.example");
		task.setNeedCookie(true);
		TaskParams params = new TaskParams();
		params.put("url", url);
		params.put("httpmethod", "GET");
		task.setTaskFinishListener(this);
		task.execute(params);
	}

	/**
	 * Every request from this screen ends here. An HTTP status of 200 passes the body's code to
	 * ErrorCode.handleCode and continues only on SUCCESS; any other status shows a network-error
	 * toast. A list result goes to the videos or related-albums page by task type, a String result
	 * is the play URL, stored and played at once, and other content is ignored.
	 */
	@Override
	public void onTaskFinished(TaskResult taskResult) {
		// 取消缓冲显示,如果是未播放 隐藏重播
		mBufferingIndicator.setVisibility(View.GONE);
		mDoReplayLayout.setVisibility(View.GONE);

		if (taskResult.getStateCode() == 200) {
			ErrorCode code = ErrorCode.handleCode(this, taskResult.getCode());
			if (code == ErrorCode.SUCCESS) {
				RequestTask task = (RequestTask) taskResult.getTask();
				String reqType = task.getType();
				Object resultContent = taskResult.getContent();
				if (resultContent instanceof ArrayList) {
					if ("http://www.videosite.example/album/video/list/".equals(reqType)) {
						@SuppressWarnings("unchecked") List<Video> videoList = (ArrayList<Video>) resultContent;
						updateVideosView(videoList);
					} else {
						@SuppressWarnings("unchecked") List<Album> albumList = (ArrayList<Album>) resultContent;
						updateRelatedAlbumsView(albumList);
					}
				} else if (resultContent instanceof String) {
					mVideoPath = (String) resultContent;
					updateVideo();
				}
			}
		} else {
			Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
		}

	}

	private void updateVideosView(final List<Video> videoList) {
		AVideoAdapter aVideoAdapter = new AVideoAdapter(this);
		aVideoAdapter.setDataList(videoList);
		mVideosView.updateUI(aVideoAdapter);
		// The first video becomes the one named on the play button; an album with no video shows none.
		mPlayVideo = aVideoAdapter.getItem(0);
		if (mPlayVideo != null) {
			showDoPlayView();
		}
		mDoReplayLayout.setVisibility(View.GONE);
	}

	private void showDoPlayView() {
		mDoPlayLayout.setVisibility(View.VISIBLE);
		mPlayVideoNameTxt.setText(mPlayVideo.getName());
	}

	private void updateRelatedAlbumsView(final List<Album> albumList) {
		AlbumAdapter albumAdapter = new AlbumAdapter(this);
		albumAdapter.setDataList(albumList);
		mRelatedAlbumsView.updateUI(albumAdapter);
	}

	/**
	 * Ignores a position past the list's end and a tap on the video already marked as playing;
	 * otherwise marks it, fetches its play URL and redraws the list so the mark moves. Example:
	 * with 5 videos and video 2 playing, tapping 2 or 7 does nothing, tapping 3 requests video 3's
	 * URL.
	 */
	private void selectItemVideoView(final int position) {
		AVideoAdapter aVideoAdapter = (AVideoAdapter) mVideosView.getAdapter();
		if (position < aVideoAdapter.getCount()) {
			if (position != aVideoAdapter.getPlayingPosition()) {
				aVideoAdapter.setPlayingPosition(position);
				mPlayVideo = aVideoAdapter.getItem(position);
				requestPlayUrl();
				aVideoAdapter.notifyDataSetChanged();
			}

		}
	}

	private void requestPlayUrl() {
		// The indicator shown here is hidden again in onTaskFinished once any task completes.
		mBufferingIndicator.setVisibility(View.VISIBLE);
		RequestTask task = new RequestTask(new SimpleParser(String.class));
		// Uses mPlayVideo's id, so mPlayVideo must be set first by updateVideosView or
		// selectItemVideoView.
		String url = String.format("http://www.videosite.example/video/play/url/%s", mPlayVideo.getId());
		task.setType("http://www.videosite.example/video/play/url/%s");
		task.addHeader("Referer", "http://www.videosite.example");
		task.setNeedCookie(true);
		TaskParams params = new TaskParams();
		params.put("url", url);
		params.put("httpmethod", "GET");
		task.setTaskFinishListener(this);
		task.execute(params);
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		LogUtil.d(TAG, "TAG--->what--->" + what + "extra--->" + extra);
		mIsError = true;
		// Returning false leaves the error unhandled; mIsError lets the next onCompletion tell an
		// error stop from a normal end.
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
		// The toast appears only after a normal end; the replay page is shown in both cases.
		if (!mIsError) {
			Toast.makeText(this, R.string.play_completion, Toast.LENGTH_SHORT).show();
		} else
			mIsError = false;
		mDoReplayLayout.setVisibility(View.VISIBLE);
	}


	/**
	 * One listener class serves both lists; mType, fixed at construction, picks whether a tap
	 * opens a related album or plays a video.
	 */
	private class ItemOnClickListener implements AdapterView.OnItemClickListener {
		public static final int TYPE_ALBUM_ITEM_VIEW = 1;
		public static final int TYPE_VIDEO_ITEM_VIEW = 2;

		public int mType;

		public ItemOnClickListener(final int type) {
			mType = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (mType) {
				case TYPE_ALBUM_ITEM_VIEW: {
					AlbumAdapter albumAdapter = (AlbumAdapter) mRelatedAlbumsView.getAdapter();
					// Opens a new detail screen for the tapped album and finishes this one, so the
					// new album replaces the current screen instead of stacking on it.
					AlbumDetailActivity.launch(AlbumDetailActivity.this, (Album) albumAdapter.getItem(position));
					AlbumDetailActivity.this.finish();
					break;
				}
				case TYPE_VIDEO_ITEM_VIEW:
					selectItemVideoView(position);
					break;
			}
		}
	}
}
