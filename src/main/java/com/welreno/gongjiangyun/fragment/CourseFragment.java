/*
 * Shows a paged list of courses for the category code passed in the fragment arguments and opens a
 * course's details on tap. initView builds the list, wires clicks and load-more, and requests page
 * 1 through getRecycleData. That method's response handler replaces the rows for page 1 and
 * appends them for later pages. The field pageNum is shared by the load-more listener, the error
 * handler and the RxBus event handler, which can restart from page 1. The fragment registers with
 * RxBus when its view is created and unregisters in onDestroy.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.Constants;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.activity.live.OldCourseDetailsActivity;
import com.welreno.gongjiangyun.adapter.CoursesAdapter;
import com.welreno.gongjiangyun.entity.Course;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;
import com.wzgiceman.rxbuslibrary.rxbus.Subscribe;
import com.wzgiceman.rxbuslibrary.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseFragment extends BaseMvpFragment {

    private RecyclerView recyclerView;
    /**
     * List handed to the adapter at creation; getRecycleData later reassigns this field to each
     * response's records, so after a response it refers to the last page received.
     */
    private List<Course.RecordsBean> data = new ArrayList<>();
    private final String TAG = CourseFragment.class.getSimpleName();
    private RefreshLayout refreshLayout;
    private CoursesAdapter coursesAdapter;
    /**
     * 1-based page index sent as pageNum. Load-more raises it before each request, a failed later
     * page lowers it again, and the bus event resets it to 1.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, container, false);
        initView(view);
        // Registration lets event(Message) receive bus posts. It is matched by unRegister in
        // onDestroy, so the fragment stays subscribed until it is destroyed, not only while its
        // view exists.
        RxBus.getDefault().register(this);
        return view;
    }

    private void initView(View view) {

        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        coursesAdapter = new CoursesAdapter(getActivity(), data);
        // Empty view from ErrorViewUtils with argument 1, shown by the adapter while the list has
        // no rows, for instance when page 1 returns nothing.
        coursesAdapter.setEmptyView(ErrorViewUtils.getView(1,getContext()));
        coursesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores the tap when ButtonUtils.isFastDoubleClick() is true, so a quick second
                // tap neither opens another details screen nor sends another study-count update.
                if(ButtonUtils.isFastDoubleClick())return;
                Course.RecordsBean recordsBean = (Course.RecordsBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // The details screen receives the course source as "courseType" and the numeric id
                // as "courseId".
                bundle.putString("courseType",recordsBean.getCourseSource());
                bundle.putInt("courseId",recordsBean.getCourseId());
                startActivity(OldCourseDetailsActivity.class,bundle);
               // Reported after the details screen is started; the result is ignored, so a failure
               // does not affect navigation. The id becomes a string by concatenation, e.g. 42
               // becomes "42".
               addstudyCount(recordsBean.getCourseSource(),recordsBean.getCourseId()+"");


            }
        });
        recyclerView.setAdapter(coursesAdapter);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request; if that request fails, onError
                // lowers it again so the same page is asked for next time.
                pageNum++;
                getRecycleData();
            }
        });
        // Pull-to-refresh is off, so page 1 is requested only here at start and when a code-1
        // Message arrives.
        refreshLayout.setEnableRefresh(false);
        getRecycleData();
    }

    private void addstudyCount(String courseType, String courseId){
        // Sends the course source and id to updateStudyCount; the success handler is empty, so
        // nothing on screen depends on the reply.
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .updateStudyCount(courseType,courseId)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(),false) {
                    @Override
                    protected void onSuccess(Object o) {


                    }
                });

    }

    /**
     * Fetches a child token, stores it in MyApp.loginInfo, and only after that request succeeds
     * opens BridgeWebViewActivity on the live play page with the course name as title.
     */
    public void getToken(Course.RecordsBean recordsBean) {

        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getChildToken()
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(),true) {
                    @Override
                    protected void onSuccess(Object o) {
                        MyApp.loginInfo.setChildToken(o.toString());
                        Bundle bundle = new Bundle();

                        // The play URL carries the user id, course id, course source and the token
                        // from MyApp.loginInfo.getToken(); for user 7 and course 42 of source "1"
                        // the query reads userId=7&courseId=42&courseType=1&token= followed by the
                        // token.
                        bundle.putString("url", Constants.LIVE_ADDRESS + "play/index.html#/play?"
                                + "userId=" + getUserId()
                                + "&courseId=" + recordsBean.getCourseId()
                                + "&courseType=" + recordsBean.getCourseSource()
                                + "&token=" + MyApp.loginInfo.getToken());
                        bundle.putString("title", recordsBean.getName());

                        startActivity(BridgeWebViewActivity.class, bundle);
                    }
                });

    }

    /**
     * Left empty; loading starts from initView instead.
     */
    @Override
    protected void loadData() {

    }

    /**
     * No presenter, view or model is created; the fragment calls ApiService directly, so this and
     * the two factories below return null.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    private void getRecycleData() {

        // The category code comes from the arguments, so the fragment must be created with a
        // Bundle; getArguments() returns null otherwise and this line throws.
        String code = getArguments().getString("code");

        // Starts from RequestUtils' default parameters and adds the page request: home 0, type 0
        // and a page size of 10, which the short-page check in onSuccess relies on.
        Map<String, Object> map = RequestUtils.getDefaultParam();
        map.put("home", 0);
        map.put("categoryCode", code);
        map.put("pageNum", pageNum);
        map.put("type", 0);
        map.put("pageSize", 10);
        RetrofitServiceManager.getInstance(getActivity()).creat(ApiService.class)
                .getCourse(map)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Course>(getActivity(),false) {
                    @Override
                    protected void onSuccess(Course course) {
                        data = course.getRecords();
                        refreshLayout.finishLoadMore();
                        // A null list or fewer than 10 records marks the last page, so load-more
                        // is turned off. The footer is added only past page 1: page 3 returning 7
                        // rows gets it, page 1 returning 7 does not. A full page of 10 keeps
                        // load-more on, and the next request may then return an empty last page.
                        if (data == null || data.size() < 10) {
                            refreshLayout.setEnableLoadMore(false);
                            if(pageNum>1) {
                                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_footer, null, false);
                                coursesAdapter.addFooterView(view);
                            }
                        }
                        // A null record list becomes empty so the adapter calls below never
                        // receive null; on page 1 this clears the rows and lets the empty view
                        // show.
                        if (data == null) data = new ArrayList<>();
                        // Page 1 replaces the rows, which is how the bus event restarts the list;
                        // later pages append.
                        if (pageNum == 1)
                            coursesAdapter.replaceData(data);
                        else coursesAdapter.addData(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs before the loading indicator is
                        // stopped.
                        super.onError(e);
                        refreshLayout.finishLoadMore();
                        // The failed page is asked for again by the next load-more.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Message message) {
        // Code 1 resets the page counter and requests page 1 again, which then replaces rather
        // than appends.
        if (message.getCode() == 1) {
            pageNum = 1;
            getRecycleData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView.
        RxBus.getDefault().unRegister(this);
    }

}
