/*
 * Lists offline courses ten per page in a pull-to-refresh list. A refresh resets pageNum to 1 and
 * the response replaces the list; load-more increments pageNum and the response is appended. A
 * failed load-more steps pageNum back, so the same page is requested again. Tapping a course opens
 * OfflineCourseDetailsActivity with only its id, which puts that screen in offline mode, and
 * separately reports a study count with item type "4".
 */
package com.welreno.gongjiangyun.activity.live;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.OfflineAdapter;
import com.welreno.gongjiangyun.entity.OffLineCourse;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线下课程
 */
public class OfflineCourseListActivity extends BaseActiviy{
    private RecyclerView recyclerView;
    private List<OffLineCourse> data;
    private OfflineAdapter offlineAdapter;
    /**
     * 1-based page index shared by the two listeners and the response handler; the handler reads
     * it when the response arrives to decide between replacing and appending.
     */
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_leaverecord;
    }

    @Override
    public void initView() {
        setTitle("线下课程");
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView =  findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        offlineAdapter = new OfflineAdapter(data);
        recyclerView.setAdapter(offlineAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always restarts from the first page.
                pageNum =1;
                getOffLineCourse();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent; onError undoes the step if the
                // request fails.
                pageNum =pageNum +1;
                getOffLineCourse();

            }
        });
        offlineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OffLineCourse item = (OffLineCourse)adapter.getItem(position);
                Bundle bundle =new Bundle();
                bundle.putInt("id",item.getId());
                // Only "id" is passed, so the details screen reads isPolyvLive as false and shows
                // the offline layout.
                startActivity(OfflineCourseDetailsActivity.class,bundle);
                String itemType ="4";  //类型：当前item为线下课程
                // Sent whether or not the details screen loads, and its result is ignored.
                addstudyCount(itemType,item.getId()+"");

            }
        });
        getOffLineCourse();
    }

    /**
     * 增加学习次数 课程
     * @param itemType
     * @param itemId
     */
    private void addstudyCount(String itemType,String itemId){
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .updateStudyCount(itemType,itemId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,false) {
                    @Override
                    protected void onSuccess(Object s) {

                    }
                });
    }

    //线下课程
    private void getOffLineCourse() {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("pageNum", pageNum);
        // Each request asks for a fixed page size of 10.
        objectMap.put("pageSize",10);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getLiveOfflineCourse(objectMap)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JSONObject>(this, false) {
                    @Override
                    protected void onSuccess(JSONObject s) {
                        // The course rows sit in the "records" array of the response; that array
                        // is turned back into text and parsed with Gson into OffLineCourse
                        // objects.
                        List<OffLineCourse> list = GsonUtils.fromJson(String.valueOf(s.getJSONArray("records")), new TypeToken<List<OffLineCourse>>() {
                        }.getType());
                        // Page 1 replaces the adapter's data, so a refresh drops the pages loaded
                        // earlier; later pages are appended.
                        if (pageNum == 1) {
                            offlineAdapter.replaceData(list);
                        } else {
                            offlineAdapter.addData(list);
                        }
                        // Both finish calls run whichever gesture started the request, so either
                        // spinner stops.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // For example, if loading page 3 fails, pageNum drops to 2 and the next
                        // load-more asks for page 3 again; a failed page 1 stays at 1.
                        if (pageNum > 1) {
                            pageNum = pageNum - 1;
                        }
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * No MVP parts are used; the requests are made directly.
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
