/*
 * Recommended page: a scrolling banner of hot albums above a paged list of new albums. initView
 * binds the views, attaches the album adapter and sends both requests. Each task carries a type
 * string, and onTaskFinished uses it to send hot albums to the banner and new albums into mList
 * and the adapter. mPage is the next news page to fetch: page 1 replaces the list, later pages
 * append, and a tap past the last loaded album asks for the next page. Banner scrolling follows
 * visibility hints as well as resume and pause.
 */
package com.beltarel.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.data.model.Album;
import com.beltarel.video.data.parse.SimpleParser;
import com.beltarel.video.network.ITaskFinishListener;
import com.beltarel.video.network.RequestTask;
import com.beltarel.video.network.TaskParams;
import com.beltarel.video.network.TaskResult;
import com.beltarel.video.ui.adapter.AlbumAdapter;
import com.beltarel.video.ui.base.BaseFragment;
import com.beltarel.video.ui.view.AutoScrollAdView;
import com.beltarel.video.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页
 */
public class TodayHotFragment extends BaseFragment implements ITaskFinishListener {

    /**
     * Number of hot albums asked for in the recommend request.
     */
    public static final int HOT_ALBUM_MAX_COUNT = 5;
    /**
     * Albums per news page. It is sent in the request path and compared with the size of each
     * reply.
     */
    public static final int PAGE_COUNT = 20;

    @InjectView(R.id.auto_scroll_view)
    AutoScrollAdView mAdView;

    @InjectView(R.id.lv_today_news)
    ListView mNews;

    private AlbumAdapter mAlbumAdapter;
    private List<Album> mList;
    /**
     * Next news page to request, starting at 1. It advances only after a page arrives with status
     * 200 and list content.
     */
    private int mPage = 1;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vw_top_fragment, container, false);
    }

    @Override
    public void initView() {
        ButterKnife.inject(this, mRootView);

        mList = new ArrayList<>();
        mAlbumAdapter = new AlbumAdapter(mActivity);
        mNews.setAdapter(mAlbumAdapter);
        mNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mList's size come after the loaded albums, so a tap there
                // loads the next page instead of opening an album.
                if (position >= mList.size()) {
                    reqNewsAlbum();
                } else {
                    AlbumDetailActivity.launch(getActivity(), mList.get(position));
                }
            }
        });
        reqHotAlbum();
        reqNewsAlbum();
    }

    private void reqNewsAlbum() {
        LogUtil.d("reqNewsAlbum!");
        // Example: the first call's path ends in /news/1/20, and the call after that page arrives
        // uses /news/2/20.
        String url = "http://www.videoapp.example/album/news/" + mPage + "/" + PAGE_COUNT;
        RequestTask task = new RequestTask(new SimpleParser(Album.class).setListData(true));
        // Must match the news type string tested in onTaskFinished exactly. It has no trailing
        // slash, unlike the recommend type.
        task.setType("http://www.videoapp.example/album/news");
        task.addHeader("Referer", "http://www.videoapp.example");
        // Only the news request sends the Referer header and cookies; the recommend request sets
        // neither.
        task.setNeedCookie(true);
        TaskParams params = new TaskParams();
        params.put("url", url);
        params.put("httpmethod", "GET");
        task.setTaskFinishListener(this);
        task.execute(params);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before initView has injected mAdView, so mAdView may still be null
        // here.
        if (mAdView != null) {
            if (isVisibleToUser) {
                mAdView.startScroll();
            } else {
                mAdView.stopScroll();
            }
        }
    }

    @Override
    public void onResume() {
        mAdView.startScroll();
        super.onResume();
    }

    @Override
    public void onPause() {
        mAdView.stopScroll();
        super.onPause();
    }

    private void reqHotAlbum() {
        LogUtil.d("reqHotAlbum!");
        String url = "http://www.videoapp.example/album/recommend/" + HOT_ALBUM_MAX_COUNT;
        RequestTask task = new RequestTask(new SimpleParser(Album.class).setListData(true));
        TaskParams params = new TaskParams();
        params.put("url", url);
        params.put("httpmethod", "GET");
        task.setTaskFinishListener(this);
        task.setType("http://www.videoapp.example/album/recommend/");
        task.execute(params);
    }

    @Override
    public void onTaskFinished(TaskResult taskResult) {
        // Any non-200 status, from either request, replaces the content with the error view.
        if (taskResult.getStateCode() == 200) {
            RequestTask task = (RequestTask) taskResult.getTask();
            String reqType = task.getType();

            if (taskResult.getContent() instanceof ArrayList) {
                if ("http://www.videoapp.example/album/recommend/".equals(reqType)) {
                    //热门影集
                    List<Album> hotAlbums = (ArrayList<Album>) taskResult.getContent();
                    mAdView.refreshView(hotAlbums);
                } else if ("http://www.videoapp.example/album/news".equals(reqType)) {
                    List<Album> albumList = (ArrayList<Album>) taskResult.getContent();
                    if (mPage == 1) {
                        // Page 1 takes the parsed list itself as mList, so later pages append to
                        // that same object, which setDataList also receives.
                        mList = albumList;
                    } else {
                        mList.addAll(albumList);
                    }
                    // A short or empty page is the last one.
                    mAlbumAdapter.setHasMore(albumList.size() >= PAGE_COUNT);
                    mAlbumAdapter.setDataList(mList);
                    mPage++;
                    showContentView();
                }
            } else {
                Toast.makeText(mActivity, R.string.server_data_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            showErrorView();
            Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
