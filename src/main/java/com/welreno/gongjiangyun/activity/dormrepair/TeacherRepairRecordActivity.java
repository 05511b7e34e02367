/*
 * Lists the repair requests assigned to the signed-in teacher in a paged, pull-to-refresh list
 * with a status filter. The refresh, load-more and filter handlers all adjust the shared pageNum
 * and type fields and then call getRecordData. Its observer replaces the rows for page 1 and
 * appends them for later pages. The query filters on the teacher id, sent as received, instead of
 * a role and requester id.
 */
package com.welreno.gongjiangyun.activity.dormrepair;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.RepairTeacherRecordAdapter;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.entity.RepariRecord;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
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

public class TeacherRepairRecordActivity extends BaseActiviy {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private List<RepariRecord> records=new ArrayList<>();
    private RepairTeacherRecordAdapter repairRecordAdapter;
    private int pageNum=1;
    private RepairScreenPop screenPop;
    /**
     * -1 means unfiltered; any other value is sent as status.
     */
    private int type=-1;
    @Override
    public BaseModel createModel() {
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
        // Created first so the popup exists before any tap on the filter text can reach onClick.
        initPop();
        refreshLayout=findViewById(R.id.refreshLayout);
        recyclerView=findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        repairRecordAdapter=new RepairTeacherRecordAdapter(records);
        recyclerView.setAdapter(repairRecordAdapter);
        getRecordData();
        repairRecordAdapter.setEmptyView(ErrorViewUtils.getView(1,this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the response replaces the current rows.
                pageNum=1;
                getRecordData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increment before fetching so the rows are appended; a failed request rolls it
                // back in onError.
                pageNum++;
                getRecordData();
            }
        });
        repairRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the shared details screen with the record id under the key id.
                RepariRecord bean= (RepariRecord) adapter.getItem(position);
                Bundle bundle=new Bundle();
                bundle.putLong("id",bean.getId());
                startActivity(RepairDetailsActivity.class,bundle);
            }
        });
    }

    /**
     * Requests one page of 10 records with orderType 2, optionally filtered by status, for the
     * teacher id in MyApp.loginInfo, which must be set before this runs.
     */
    private void getRecordData(){
        Map<String,Object> map=new HashMap<>();
        map.put("pageNum",pageNum);
        map.put("pageSize",10);
        if (type!=-1){
            map.put("status",type);
        }
        map.put("orderType",2);
        // Selects the requests whose received value matches this teacher, rather than the ones the
        // user submitted.
        map.put("received", MyApp.loginInfo.getTeacherId());
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getRepairRecord(map)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(this,false) {
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Rows come from the records array; the TypeToken keeps the element type
                        // RepariRecord.
                        records= GsonUtils.fromJson(jsonObject.getAsJsonArray("records").toString(),
                                new TypeToken<List<RepariRecord>>(){}.getType());
                        // Fewer than 10 rows marks the last page: 4 rows turn load-more off, while
                        // 10 rows leave it on.
                        if (records.size()<10){
                            refreshLayout.setEnableLoadMore(false);
                        }else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                        // Page 1 comes from the first load, a refresh or a new filter, so it
                        // replaces the rows.
                        if (pageNum==1){
                            repairRecordAdapter.replaceData(records);
                        }else {
                            repairRecordAdapter.addData(records);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Step back so that retrying load-more asks for the failed page again: a
                        // failed page 2 resets the counter to 1, and the next pull requests 2.
                        if (pageNum>1){
                            pageNum--;
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Both indicators are stopped again at the end of the stream, whichever
                        // gesture started the request.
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
                    // filtered result replace the list.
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
        // Only the right-hand title text opens the filter popup.
        if (v.getId()==R.id.tv_rightText){
            screenPop.showPopupWindow(v);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repairrecordrecycler;
    }
}
