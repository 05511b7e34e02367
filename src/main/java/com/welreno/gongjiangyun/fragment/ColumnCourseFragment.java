/*
 * Shows a paged list of courses, with a horizontal tab strip that filters them by course type. A
 * tab click, a load-more gesture or a bus message with code 1 changes the shared pageNum and
 * courseType fields and then calls getRecycleData. That method builds the request from those
 * fields. Page 1 replaces the list and later pages append to it, while requestSeq lets only the
 * newest response through. Tapping a course opens the player and reports a study count. The RxBus
 * subscription is registered in onCreateView and removed in onDestroy.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.activity.live.AliyunPlayerActivity;
import com.welreno.gongjiangyun.adapter.ColumnCoursesAdapter;
import com.welreno.gongjiangyun.adapter.ColumnCoursesTabAdapter;
import com.welreno.gongjiangyun.entity.Course;
import com.welreno.gongjiangyun.entity.CourseInfo;
import com.welreno.gongjiangyun.entity.Message;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RequestUtils;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专栏
 */
public class ColumnCourseFragment extends BaseMvpFragment {
    /**
     * Used only for load-more, because pull-to-refresh is turned off in initView.
     */
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView, tab_recyclerView;
    /**
     * Backing list handed to the course adapter when it is built.
     */
    private List<CourseInfo> data = new ArrayList<>();
    private ColumnCoursesAdapter coursesAdapter;
    private final String TAG = ColumnCourseFragment.class.getSimpleName();
    /**
     * One-based page index sent with each request. Load-more advances it, a tab click or bus event
     * resets it to 1, and a failed request steps it back.
     */
    private int pageNum = 1;
    /**
     * Incremented for every list request so that only the latest response is applied.
     */
    private int requestSeq = 0;
    /**
     * Empty means no type filter, because getRecycleData sends courseType only when it is
     * non-empty.
     */
    private String courseType = "";
    private ColumnCoursesTabAdapter columnCoursesTabAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloumncourse, container, false);
        initView(view);
        // Paired with unRegister in onDestroy, so this fragment receives Message events only
        // between those two calls.
        RxBus.getDefault().register(this);
        return view;
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        tab_recyclerView = view.findViewById(R.id.tab_recyclerView);
        tab_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The order of these tab titles must match the positions handled in the tab click switch.
        columnCoursesTabAdapter = new ColumnCoursesTabAdapter(initTabData());
        tab_recyclerView.setAdapter(columnCoursesTabAdapter);
        columnCoursesTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                columnCoursesTabAdapter.setCurrentIndex(position);
                // Position 0 (全部) clears the filter, 1 (录播课) sends "2", 2 (文档课) sends "5" and 3
                // (专栏课) sends "1". Any other position keeps the previous courseType.
                switch (position) {
                    case 0:
                        courseType = "";
                        break;
                    case 1:
                        courseType = "2";
                        break;
                    case 2:
                        courseType = "5";
                        break;
                    case 3:
                        courseType = "1";
                        break;
                }
                // Resetting to page 1 sends the response down the replace path. Load-more is
                // re-enabled and the end footer removed because a short page of the previous tab
                // may have set them.
                pageNum = 1;
                refreshLayout.setEnableLoadMore(true);
                coursesAdapter.removeAllFooterView();
                getRecycleData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        coursesAdapter = new ColumnCoursesAdapter(getActivity(), data);
        // Shown by the adapter whenever its data is empty.
        coursesAdapter.setEmptyView(ErrorViewUtils.getView(1, getContext()));
        coursesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /**
                 * 防止频繁点击
                 */
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // equals is called on getCourseType below, so a record without a course type would
                // throw here.
                CourseInfo courseInfo = (CourseInfo) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("courseType", courseInfo.getCourseType());
                bundle.putInt("courseId", courseInfo.getCourseId());
                startActivity(AliyunPlayerActivity.class, bundle);
                //增加阅读量
                if (courseInfo.getCourseType().equals("2")){
                    addstudyCount("1","" + courseInfo.getCourseId());
                }else if (courseInfo.getCourseType().equals("1")){
                    addstudyCount("3","" + courseInfo.getCourseId());
                }else {
                    addstudyCount(courseInfo.getCourseType(),"" + courseInfo.getCourseId());
                }

            }
        });
        recyclerView.setAdapter(coursesAdapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request, and onError rolls it back if the request fails.
                pageNum += 1;
                getRecycleData();
            }
        });
        refreshLayout.setEnableRefresh(false);
        // The first load is page 1 with no type filter.
        getRecycleData();
    }

    /**
     * Reports a study count without waiting on the result, since onSuccess does nothing.
     */
    private void addstudyCount(String type, String id) {
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .updateStudyCount(type,id)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), false) {
                    @Override
                    protected void onSuccess(Object t) {
                    }
                });
    }

    private List<String> initTabData() {
        List<String> data = new ArrayList<>();
        data.add("全部");
        data.add("录播课");
        data.add("文档课");
        data.add("专栏课");
        return data;
    }

    /**
     * 获取子账号
     */
    public void getToken(Course.RecordsBean recordsBean) {
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getChildToken()
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {
                    @Override
                    protected void onSuccess(Object t) {
                        MyApp.loginInfo.setChildToken(t.toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Constants.LIVE_ADDRESS + "play/index.html#/play?userId=" + getUserId() + "&courseId=" + recordsBean.getCourseId() + "&courseType=" + recordsBean.getCourseSource() + "&token=" + MyApp.loginInfo.getToken());
                        bundle.putString("title", recordsBean.getName());
                        startActivity(BridgeWebViewActivity.class, bundle);
                    }
                });
    }

    private void getRecycleData() {
        getArguments();
        // Each call takes a new number, and both callbacks drop any response whose number is no
        // longer current. For example, if page 2 is in flight as request 3 and a tab tap starts
        // request 4, the late reply to request 3 is ignored instead of being appended to the new
        // tab's list.
        final int seq = ++requestSeq;
        Map<String, Object> params = RequestUtils.getDefaultParam();
        params.put("pageNum", pageNum);
        if (!TextUtils.isEmpty(courseType)) {
            params.put("courseType", courseType);
        }
        // This size of 10 must match the threshold used to detect the last page in onSuccess.
        params.put("pageSize", 10);
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getColumnCourse(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JSONObject>(getActivity(), false) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A stale failure must not roll back pageNum, which now belongs to a newer
                        // request.
                        if (seq != requestSeq) {
                            return;
                        }
                        refreshLayout.finishLoadMore();
                        // Stepping back lets the next load-more retry the page that failed, and
                        // page 1 is never decremented.
                        if (pageNum > 1) {
                            pageNum -= 1;
                        }
                    }

                    @Override
                    protected void onSuccess(JSONObject t) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // The page's course entries are read from the "records" array of the
                        // response and converted with Gson.
                        List<CourseInfo> records = (List<CourseInfo>) GsonUtils.fromJson(t.getJSONArray("records").toString(),
                                new TypeToken<List<CourseInfo>>() {
                                }.getType());
                        refreshLayout.finishLoadMore();
                        // A null or short page marks the end of the list. For 23 courses the pages
                        // hold 10, 10 and 3, so page 3 turns load-more off and adds the end
                        // footer. A short first page turns load-more off but shows no footer.
                        if (records == null || records.size() < 10) {
                            refreshLayout.setEnableLoadMore(false);//禁止上啦加载
                            if (pageNum > 1) {
                                View view = LayoutInflater.from(ColumnCourseFragment.this.getContext()).inflate(R.layout.view_footer, null, false);
                                coursesAdapter.addFooterView(view);
                            }
                        }
                        // Page 1 replaces the list and later pages are appended after it.
                        if (pageNum == 1) {
                            coursesAdapter.replaceData(records);
                        } else {
                            coursesAdapter.addData(records);
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread, so it can change pageNum and start a request directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Message message) {
        // Code 1 resets the counter and requests page 1 again, which then replaces the list.
        if (message.getCode() == 1) {
            pageNum = 1;
            getRecycleData();
        }
    }

    /**
     * Left empty because loading starts from initView.
     */
    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus events once the fragment is destroyed.
        RxBus.getDefault().unRegister(this);
    }


    /**
     * This fragment uses no MVP model, presenter or view, so all three factory methods return
     * null.
     */
    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
