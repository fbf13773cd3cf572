/*
 * Shows the course catalogue as a list whose header holds three filter lists: affix groups, the
 * chosen group's values, and sort options. On start it asks the server for the affix groups, and
 * the answer fills the group list and shows the first group's own albums. Picking a value other
 * than the first requests albums for that value one page at a time. Both requests report back
 * through onTaskFinished, which tells them apart by the result's type and, for pages, by whether
 * the task is still mAlbumTask. mPage, mAlbumTask and the load-more flag are reset together by
 * initAlbumAdapter.
 */
package com.beltarel.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beltarel.video.R;
import com.beltarel.video.data.constant.ErrorCode;
import com.beltarel.video.data.model.AffixAlbum;
import com.beltarel.video.data.model.AffixItem;
import com.beltarel.video.data.model.Album;
import com.beltarel.video.data.parse.SimpleParser;
import com.beltarel.video.network.ITaskFinishListener;
import com.beltarel.video.network.RequestTask;
import com.beltarel.video.network.TaskParams;
import com.beltarel.video.network.TaskResult;
import com.beltarel.video.ui.adapter.AlbumAdapter;
import com.beltarel.video.ui.adapter.AlbumFilterAdapter;
import com.beltarel.video.ui.adapter.FilterContentAdapter;
import com.beltarel.video.ui.adapter.MultiItemRowListAdapter;
import com.beltarel.video.ui.adapter.OnMultiItemClickListener;
import com.beltarel.video.ui.adapter.SortAdapter;
import com.beltarel.video.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AllCoursesFragment extends BaseFragment implements ITaskFinishListener,
        OnMultiItemClickListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.all_courses_view)
    ListView mAllCoursesListView;

    /**
     * Page size sent with each album request.
     */
    public static final int PAGE_COUNT = 20;

    private AlbumFilterAdapter mAlbumFilterAdapter;

    private FilterContentAdapter mFilterContentAdapter;

    private SortAdapter mSortAdapter;

    private AlbumAdapter mAlbumAdapter;

    private HeaderView mHeaderView;

    /**
     * Next page to request; at 1 the next answer replaces the list, and at higher values it is
     * appended.
     */
    private int mPage;

    /**
     * Affix groups from the first request; while null or empty, the empty view is shown instead of
     * the list.
     */
    private List<AffixItem> mAffixDataList;

    /**
     * Index in mAffixDataList of the chosen group; it starts at 0, so the first group's albums
     * show after loading.
     */
    private int mSelectAffixMapPosition;

    /**
     * The album request whose answer the list waits for; a filter change drops the one in flight.
     */
    private RequestTask mAlbumTask;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vw_all_courses_fragment, container, false);
    }

    @Override
    public void initView() {
        // Injection comes first because every field used below is filled here from the root view.
        ButterKnife.inject(this, mRootView);
        // The header is inflated without a parent and added before setAdapter, since older
        // ListView versions require headers to be added before an adapter is set.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.vw_all_courses_header, null);
        mHeaderView = new HeaderView(v);
        mAllCoursesListView.addHeaderView(v);

        mAlbumFilterAdapter = new AlbumFilterAdapter(mActivity);
        mFilterContentAdapter = new FilterContentAdapter(mActivity);
        mSortAdapter = new SortAdapter(mActivity);
        mAlbumAdapter = new AlbumAdapter(mActivity);

        mSortAdapter.setDataList(getResources().getStringArray(R.array.all_course_filtet_sort));
        mHeaderView.mAllAffixListView.setAdapter(mAlbumFilterAdapter);
        mHeaderView.mAffixContentListView.setAdapter(mFilterContentAdapter);
        // The sort list shows the wrapping MultiItemRowListAdapter, but clicks still reach
        // onItemClick through mSortAdapter's own listener.
        mHeaderView.mSortListView.setAdapter(
                new MultiItemRowListAdapter(mActivity, mSortAdapter, 4, 8));
        mAllCoursesListView.setAdapter(mAlbumAdapter);

        // updateUI runs first and, with no data yet, shows the empty view; reqAlbumAffixs then
        // replaces it with the progress view until the answer arrives.
        initUIData();
        initListener();
    }


    private void initUIData() {
        updateUI();
        reqAlbumAffixs();
    }

    private void initListener() {
        // The three filter adapters and the course list all report clicks here, and the two
        // onItemClick overloads keep header clicks apart from course list clicks.
        mAlbumFilterAdapter.setOnItemClickListener(this);
        mFilterContentAdapter.setOnItemClickListener(this);
        mSortAdapter.setOnItemClickListener(this);
        mAllCoursesListView.setOnItemClickListener(this);
    }

    private void reqAlbumAffixs() {
        showProgressView();
        // Parsed as a list of AffixItem; onTaskFinished recognises this answer by its list form.
        RequestTask task = new RequestTask(new SimpleParser(AffixItem.class).setListData(true));
        String url = "http://www.courses.example/album/list";
        // The type is checked in onTaskFinished, but reqAlbums sets the same value, so the content
        // type is what actually separates the two answers.
        task.setType(url);
        task.addHeader("Referer", "http://www.courses.example");
        task.setNeedCookie(true);
        TaskParams params = new TaskParams();
        params.put("url", url);
        params.put("httpmethod", "GET");
        task.setTaskFinishListener(this);
        task.execute(params);
    }

    @Override
    public void onTaskFinished(TaskResult taskResult) {
        // A non-200 status shows the error view. A 200 with a non-success code goes to
        // ErrorCode.handleCode; if the affix list is not loaded, the empty view replaces the
        // progress view, and a tap on it asks again.
        if (taskResult.getStateCode() == 200) {
            ErrorCode errorCode = ErrorCode.handleCode(mActivity, taskResult.getCode());
            if (errorCode == ErrorCode.SUCCESS) {
                RequestTask task = (RequestTask) taskResult.getTask();
                String reqType = task.getType();
                Object resultContent = taskResult.getContent();
                if (resultContent instanceof ArrayList) {
                    if ("http://www.courses.example/album/list".equals(reqType)) {
                        mAffixDataList = (List<AffixItem>) resultContent;
                        updateUI();
                    }
                } else if (resultContent instanceof AffixAlbum && task == mAlbumTask) {
                    AffixAlbum affixAlbum = (AffixAlbum) resultContent;
                    List<Album> albumList = affixAlbum.getData();
                    // Equal current and next page numbers mean there is no further page, so the
                    // load-more row is hidden; for example, current 3 and next 4 keep it.
                    if (affixAlbum.getCurrent() == affixAlbum.getNext()) {
                        mAlbumAdapter.setHasMore(false);
                    } else {
                        mAlbumAdapter.setHasMore(true);
                    }

                    // The first page replaces the group's own albums shown before, and later pages
                    // append. mPage then advances, say from 1 to 2, for the next load-more tap.
                    if (mPage == 1) {
                        mAlbumAdapter.setDataList(albumList);
                    } else {
                        mAlbumAdapter.addDataList(albumList);
                    }
                    mPage++;
                }
            } else if (mAffixDataList == null || mAffixDataList.isEmpty()) {
                showEmptyView();
            }
        } else {
            showErrorView();
            shortToast(R.string.network_error);
        }
    }

    /**
     * With data, this fills the group list and shows the chosen group's values and albums, which
     * also resets paging; without data, it hides the list.
     */
    private void updateUI() {
        if (mAffixDataList == null || mAffixDataList.isEmpty()) {
            mAllCoursesListView.setVisibility(View.GONE);
            showEmptyView();
        } else {
            showContentView();
            mAllCoursesListView.setVisibility(View.VISIBLE);
            mAlbumFilterAdapter.setDataList(mAffixDataList);
            updateAlbumContentUI();
            updateAlbumCourseUI();
        }
    }

    @Override
    public void onClickEmpty() {
        reqAlbumAffixs();
    }

    private void updateAlbumContentUI() {
        // The values come from the group the filter adapter reports as selected, and onItemClick
        // sets that selection before calling this.
        mFilterContentAdapter.setDataList(mAlbumFilterAdapter.getSelectAffixMap().getAffixs());
    }

    private void updateAlbumCourseUI() {
        // Shows the chosen group's own albums without any request; mSelectAffixMapPosition must
        // index into mAffixDataList, which holds as long as it is taken from a group list
        // position.
        mAlbumAdapter.setDataList(mAffixDataList.get(mSelectAffixMapPosition).getAlbums());
        initAlbumAdapter();
    }

    private void initAlbumAdapter() {
        // Resets paging: no load-more row, and the next answer replaces the list. Any album
        // request in flight is dropped, since its task no longer equals mAlbumTask.
        mAlbumAdapter.setHasMore(false);
        mPage = 1;
        mAlbumTask = null;
    }

    @Override
    public void onItemClick(BaseAdapter parent, View view, int position, long id) {
        // Picking a group selects it, then shows its values and its own albums, with paging reset.
        if (parent instanceof AlbumFilterAdapter) {
            mAlbumFilterAdapter.setSelectPosition(position);
            mSelectAffixMapPosition = position;
            mAlbumFilterAdapter.notifyDataSetChanged();
            updateAlbumContentUI();
            updateAlbumCourseUI();
        } else if (parent instanceof FilterContentAdapter) {
            mFilterContentAdapter.setSelectPosition(position);
            mFilterContentAdapter.notifyDataSetChanged();
            // Paging is reset before either branch, so reqAlbums asks for page 1 and a pending
            // page for the previous value is ignored.
            initAlbumAdapter();
            // Position 0 shows the group's own albums without asking the server, while any other
            // value is fetched.
            if (position != 0) {
                reqAlbums();
            } else {
                updateAlbumCourseUI();
            }
        } else {
            // The sort choice only moves the highlight; reqAlbums always orders by create_time.
            mSortAdapter.setSelectPosition(position);
            mSortAdapter.notifyDataSetChanged();
        }
    }

    private void reqAlbums() {
        RequestTask task = new RequestTask(new SimpleParser(AffixAlbum.class));
        // The path segments are the selected value, the page and PAGE_COUNT; for example, page 2
        // ends the path in /2/20.
        String url = String.format("http://www.courses.example/album/affix/%s/%s/%s?orderBy=%s",
                mFilterContentAdapter.getItem(mFilterContentAdapter.getSelectPosition()).getValue(),
                mPage, PAGE_COUNT, "create_time");
        task.setType("http://www.courses.example/album/list");
        task.addHeader("Referer", "http://www.courses.example");
        task.setNeedCookie(true);
        TaskParams params = new TaskParams();
        params.put("url", url);
        params.put("httpmethod", "GET");
        task.setTaskFinishListener(this);
        // Stored before execute, so onTaskFinished can match the answer to this task.
        mAlbumTask = task;
        task.execute(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header occupies position 0, so position - 1 is the adapter index. The load-more row
        // follows the albums; tapping it requests the next page.
        if (mAlbumAdapter.isHasMore() && position == mAlbumAdapter.getCount()) {
            reqAlbums();
        } else {
            AlbumDetailActivity.launch(mActivity, (Album) mAlbumAdapter.getItem(position - 1));
        }
    }

    /**
     * Holds the three filter lists found in the header layout; it is built once in initView.
     */
    class HeaderView {

        @InjectView(R.id.lv_affix_main)
        ListView mAllAffixListView;

        @InjectView(R.id.lv_affix_content)
        ListView mAffixContentListView;

        @InjectView(R.id.lv_affix_sort)
        ListView mSortListView;

        private HeaderView(View view) {
            ButterKnife.inject(this, view);
            initView();
        }

        private void initView() {
            // Transparent selectors leave the highlight of the chosen item to the adapters'
            // selected positions.
            mAllAffixListView.setSelector(android.R.color.transparent);
            mAffixContentListView.setSelector(android.R.color.transparent);
            mSortListView.setSelector(android.R.color.transparent);
        }
    }
}
