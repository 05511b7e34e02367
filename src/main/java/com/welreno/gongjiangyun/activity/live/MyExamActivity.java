/*
 * Lists the current user's exams for a group passed in the launching intent and opens a tapped
 * exam in a web view. initView reads groupId, wires the adapter and starts getExamData, whose
 * result replaces the list. A tap calls getExamUrl with the exam's test name and short id, and the
 * value the server returns becomes the page URL.
 */
package com.welreno.gongjiangyun.activity.live;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.adapter.ExamAdapater;
import com.welreno.gongjiangyun.entity.ExamInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyExamActivity extends BaseActiviy {
    private RecyclerView recycler;
    private ExamAdapater examAdapater;
    /**
     * Starts empty, so the empty view shows until the first load returns.
     */
    private List<ExamInfo> examInfos;
    private int orgId;
    private int groupId;

    /**
     * All three MVP factory methods return null; requests are made directly from this activity.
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
    public int getLayoutId() {
        return R.layout.activity_recycler;
    }

    @Override
    public void initView() {
        setTitle("我的考试");
        // getExtras() returns null when the intent carries no extras, which throws here; a missing
        // groupId key reads as 0.
        groupId=getIntent().getExtras().getInt("groupId");
        examInfos=new ArrayList<>();
        examAdapater=new ExamAdapater(examInfos);
        examAdapater.setEmptyView(ErrorViewUtils.getView(1,this));
        recycler= (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recycler.setAdapter(examAdapater);
        examAdapater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExamInfo info=(ExamInfo)adapter.getItem(position);
                // The exam's shortId is passed as the courseId argument of the URL request.
                getExamUrl(info.getTestName(),info.getShortId());
            }
        });
        getExamData();
    }
    private void getExamData(){
        // Uses the current user id and the groupId read in initView, so groupId must be set before
        // this call.
        RetrofitServiceManager
                .getInstance(this)
                .creat(ApiService.class)
                .getExamData(getCurrentUserId(),groupId)
                .compose(RxUtils.<List<ExamInfo>>rxSchedulerHelper())
                .compose(RxUtils.<List<ExamInfo>>handleResult())
                .subscribeWith(new BaseObserver<List<ExamInfo>>(this,true) {
                    @Override
                    protected void onSuccess(List<ExamInfo> bean) {
                        // An empty list leaves the empty view set in initView visible.
                        examAdapater.replaceData(bean);
                    }
                });
    }
    private void getExamUrl(final String title, String courseId) {
        RetrofitServiceManager
                .getInstance(this)
                .creat(ApiService.class)
                .getExamUrl(getCurrentUserId(),courseId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,true) {
                    @Override
                    protected void onSuccess(Object bean) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", title);
                        // The response object's toString() is used directly as the page URL, and
                        // the test name captured from the tapped item becomes the title.
                        bundle.putString("url", bean.toString());
                        startActivity(BridgeWebViewActivity.class, bundle);
                    }
                });
    }
}
