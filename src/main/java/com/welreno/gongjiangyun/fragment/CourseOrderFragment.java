/*
 * Shows the user's orders in pages of 20, optionally filtered by order type, and lets the user
 * open, cancel or continue an order. initView reads the "page" argument and wires pull-to-refresh
 * (back to page 1) and load-more (next page). It then requests the first page through getData,
 * whose handler replaces or appends rows and turns load-more off after a short page. Row taps open
 * OrderDetailsActivity; the cancel button calls cancelOrder and removes the row, and the pay
 * button picks a course or order screen by order and course type.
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
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.live.AliyunPlayerActivity;
import com.welreno.gongjiangyun.activity.live.OfflineCourseDetailsActivity;
import com.welreno.gongjiangyun.activity.live.OldCourseDetailsActivity;
import com.welreno.gongjiangyun.activity.live.order.OrderDetailsActivity;
import com.welreno.gongjiangyun.adapter.CoursesOrderAdapter;
import com.welreno.gongjiangyun.entity.OrderInfo;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseOrderFragment extends BaseMvpFragment {
    private RecyclerView recyclerView;
    /**
     * 1-based page index sent with each request; reset by refresh, raised by load-more and lowered
     * again when a later page fails.
     */
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;
    /**
     * Selector read from the arguments: 2 and 3 add an orderType filter in getData, any other
     * value lists all orders.
     */
    private int page;
    private List<OrderInfo> orderInfos = new ArrayList<>();
    private CoursesOrderAdapter coursesOrderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_courseorder, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        // The fragment must be created with arguments; Bundle.getInt returns 0 when "page" is
        // missing, which means no filter.
        page = getArguments().getInt("page");
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum=1;
                // A previous short page may have turned load-more off, so a refresh turns it back
                // on before reloading page 1.
                refreshLayout.setEnableLoadMore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getData();
            }
        });
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        coursesOrderAdapter = new CoursesOrderAdapter(orderInfos);
        recyclerView.setAdapter(coursesOrderAdapter);
        coursesOrderAdapter.setEmptyView(ErrorViewUtils.getView(1,getContext()));//填充空布局
        coursesOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderInfo orderInfo = (OrderInfo) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("id", orderInfo.getId());
                // The whole OrderInfo is passed next to its id, which requires OrderInfo to be
                // Serializable for putSerializable.
                bundle.putSerializable("bean",orderInfo);
                startActivity(OrderDetailsActivity.class, bundle);
            }
        });
        coursesOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderInfo orderInfo = (OrderInfo) adapter.getItem(position);
                Bundle bundle = new Bundle();
                if (view.getId() == R.id.tv_cancel) {
                    cancelOrder(orderInfo.getOrderNo());
                    // The row is removed as soon as the cancel request is sent, not when it
                    // completes; a refresh reloads the list from the server.
                    coursesOrderAdapter.remove(position);

                } else if (view.getId() == R.id.tv_pay) {

                    // Order type "2" opens a course screen chosen by course type. Course type "3"
                    // with room type 1 goes to OfflineCourseDetailsActivity with isPolyvLive set.
                    // Any other "3" goes to OldCourseDetailsActivity with courseType "0", "4" goes
                    // to OfflineCourseDetailsActivity, and anything else to AliyunPlayerActivity.
                    // For example, order type "2" with course type "4" and course id 15 opens the
                    // offline details with id 15. A null type matches nothing here.
                    if (TextUtils.equals("2", orderInfo.getOrderType())) {
                        if ("3".equals(orderInfo.getCourseType())) {
                            // getCourseInfo() must be non-null for course-type "3" orders, since
                            // its room type is read directly.
                            if (orderInfo.getCourseInfo().getRoomType() == 1) {
                                bundle = new Bundle();
                                bundle.putBoolean("isPolyvLive", true);
                                bundle.putInt("id", orderInfo.getCourseId());
                                startActivity(OfflineCourseDetailsActivity.class, bundle);
                            } else {
                                bundle.putString("courseType", "0");
                                bundle.putInt("courseId", orderInfo.getCourseId());
                                startActivity(OldCourseDetailsActivity.class, bundle);
                            }
                        } else if ("4".equals(orderInfo.getCourseType())) {
                            bundle.putInt("id", orderInfo.getCourseId());
                            startActivity(OfflineCourseDetailsActivity.class, bundle);
                        } else {
                            bundle.putString("courseType", orderInfo.getCourseType());
                            bundle.putInt("courseId", orderInfo.getCourseId());
                            startActivity(AliyunPlayerActivity.class, bundle);
                        }

                    } else {
                        // Any other order type opens the same order-details screen as a row tap.
                        bundle.putInt("id", orderInfo.getId());
                        bundle.putSerializable("bean",orderInfo);
                        startActivity(OrderDetailsActivity.class, bundle);
                    }
                }
            }
        });

        getData();
    }

    private void getData() {

        Map map = new HashMap();
        map.put("pageNum", pageNum);
        // Page size 20 is also the threshold of the short-page check in onSuccess.
        map.put("pageSize",20);
        map.put("userId",getUserId());

        // Page 2 filters to orderType 1 and page 3 to orderType 2; other values send no orderType.
        if (page==2){
            map.put("orderType",1);
        }else if (page==3){
            map.put("orderType",2);
        }

        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getOrderList(map)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JSONObject>(getActivity(), true) {
                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        // Both indicators are finished on every response, since the same handler
                        // serves refresh and load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        try {
                            // The "records" array is turned back into a JSON string and parsed
                            // with Gson into OrderInfo objects. Any exception in parsing or in the
                            // adapter update is caught and ignored, which leaves the load-more
                            // state unchanged.
                            List<OrderInfo> infoList = GsonUtils.fromJson(jsonObject.getJSONArray("records").toString(), new TypeToken<List<OrderInfo>>() {
                            }.getType());
                            // Page 1 replaces all rows, which also brings back the server's view
                            // after local removals; later pages append.
                            if (pageNum==1)
                                coursesOrderAdapter.replaceData(infoList);
                            else coursesOrderAdapter.addData(infoList);

                            // Fewer than 20 records marks the last page: 13 records on page 2 turn
                            // load-more off. Exactly 20 keeps it on, and the next request may then
                            // return an empty page.
                            if (infoList == null || infoList.size() < 20){
                                refreshLayout.setEnableLoadMore(false);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Ends whichever indicator is running so the layout does not stay in a
                        // loading state after a failure.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The failed page is asked for again by the next load-more.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Sends the order number to cancelOrder; the success handler is empty, and the caller has
     * already removed the row.
     */
    private void cancelOrder(String orderNum) {
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .cancelOrder(orderNum)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), true) {

                    @Override
                    protected void onSuccess(Object o) {
                    }
                });

    }

    /**
     * Left empty; the first page is requested at the end of initView.
     */
    @Override
    protected void loadData() {

    }


    /**
     * No presenter, view or model is used; this and the two factories below return null because
     * requests go directly to ApiService.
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
}
