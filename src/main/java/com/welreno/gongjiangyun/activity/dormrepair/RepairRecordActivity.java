/*
 * Lists the signed-in user's repair requests in a paged, pull-to-refresh list with an optional
 * status filter. initView wires the list, the refresh and load-more gestures and the filter popup.
 * Each of these leads to getRecordData, which builds its query from the shared pageNum and type
 * fields and the login info in MyApp. Its observer replaces the rows for page 1 and appends them
 * for later pages. Tapping a row opens RepairDetailsActivity with that record's id.
 */
package com.welreno.gongjiangyun.activity.dormrepair;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.RepairRecordAdapter;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.entity.RepariRecord;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.welreno.gongjiangyun.utils.dialog.RepairScreenPop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairRecordActivity extends BaseActiviy {
    private List<RepariRecord> records=new ArrayList<>();
    private RecyclerView recyclerView;
    private RepairRecordAdapter repairRecordAdapter;
    private SmartRefreshLayout refreshLayout;
    private RepairScreenPop screenPop;
    /**
     * One-based page shared by refresh, load-more and the filter; load-more advances it before
     * fetching, and onError rolls it back.
     */
    private int pageNum=1;
    /**
     * Status filter; -1 means unfiltered, so no status key is sent.
     */
    private int type=-1;
    /**
     * The three MVP factory methods return null because this screen calls the network service
     * directly rather than through a presenter.
     */
    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        setTitle("报修记录");
        setRigthText("筛选",0xffff1717);
        refreshLayout=findViewById(R.id.refreshLayout);
        recyclerView=findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        repairRecordAdapter=new RepairRecordAdapter(records);
        recyclerView.setAdapter(repairRecordAdapter);
        getRecordData();
        repairRecordAdapter.setEmptyView(ErrorViewUtils.getView(1,this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum=1;
                getRecordData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advance the page before fetching so the response is appended rather than
                // replacing the list.
                pageNum++;
                getRecordData();
            }
        });
        repairRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RepariRecord bean= (RepariRecord) adapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putLong("id",bean.getId());
                startActivity(RepairDetailsActivity.class,bundle);
            }
        });
        initPop();
    }

    /**
     * Requests one page of 10 records with orderType 2 from the current paging, filter and login
     * state; MyApp.loginInfo must be set before this runs.
     */
    private void getRecordData(){
        Map<String,Object> map=new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",10);
        map.put("orderType",2);
        if (type!=-1){
            map.put("status",type);
        }
        // isAuth 1 queries as roleType 0 with the student id as repairId; any other value queries
        // as roleType 1 with the teacher id.
        if(MyApp.loginInfo.getIsAuth()==1){
            map.put("roleType",0);
            map.put("repairId",MyApp.loginInfo.getStudentId());
        }else {
            map.put("roleType",1);
            map.put("repairId",MyApp.loginInfo.getTeacherId());
        }
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getRepairRecord(map)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(this,true) {
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Rows come from the response's records array; the TypeToken makes Gson
                        // build RepariRecord items rather than generic maps.
                        records= GsonUtils.fromJson(jsonObject.getAsJsonArray("records").toString(),
                                new TypeToken<List<RepariRecord>>(){}.getType());
                        // A page shorter than the page size of 10 is treated as the last: 7 rows
                        // turn load-more off, while exactly 10 keep it on.
                        if (records.size()<10){
                            refreshLayout.setEnableLoadMore(false);
                        }else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        // Page 1 comes from the first load, a refresh or a new filter, so it
                        // replaces the rows; later pages are appended.
                        if (pageNum==1){
                            repairRecordAdapter.replaceData(records);
                        }else {
                            repairRecordAdapter.addData(records);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Undo the load-more increment so the next attempt asks for the failed
                        // page again: a failed page 3 leaves pageNum at 2, and the next pull
                        // requests 3. Page 1 is never lowered.
                        if (pageNum>1){
                            pageNum--;
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    private void initPop(){
        screenPop=new RepairScreenPop(this);
        screenPop.setBackground(R.color.transparent);
        screenPop.setSelectBack(new RepairScreenPop.SelectBack() {
            @Override
            public void selectStatus(DictBean dictBean) {
                if (dictBean!=null){
                    // The chosen value must parse as an integer; resetting to page 1 makes the
                    // filtered result replace the current rows.
                    type=Integer.parseInt(dictBean.getValue());
                    pageNum=1;
                    getRecordData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right-hand title text opens the status filter popup, anchored to that view.
        if (v.getId()==R.id.tv_rightText){
            screenPop.showPopupWindow(v);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repairrecordrecycler;
    }
}
