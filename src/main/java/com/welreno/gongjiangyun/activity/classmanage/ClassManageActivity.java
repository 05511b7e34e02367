/*
 * Shows the current user's classes as a vertical list and opens a class's member screen when a row
 * is tapped. initView builds the RecyclerView and adapter, wires the tap handler, then calls
 * getClassList. getClassList requests the classes for getUserId_2() through the shared Retrofit
 * service and hands the result to the adapter. The adapter starts on the empty list field, so its
 * empty view shows until a result arrives. The three create* factories return null, so no MVP
 * view, model or presenter is used here.
 */
package com.welreno.gongjiangyun.activity.classmanage;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.ClassManageAdapter;
import com.welreno.gongjiangyun.entity.ClassManage;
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

public class ClassManageActivity extends BaseActiviy {
    private RecyclerView recycler;
    private ClassManageAdapter classManageAdapter;
    /**
     * Backing list given to the adapter; it starts empty and is refilled through the adapter's
     * replaceData rather than assigned directly.
     */
    private List<ClassManage> list = new ArrayList<>();

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_classmanage;
    }

    @Override
    public void initView() {
        setTitle("班级管理");
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(ClassManageActivity.this, LinearLayoutManager.VERTICAL, false));
        classManageAdapter = new ClassManageAdapter(list);
        recycler.setAdapter(classManageAdapter);
        classManageAdapter.setEmptyView(ErrorViewUtils.getView(1, this));
        classManageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassManage classManageEntity = (ClassManage) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // The keys "className" and "classId" must match the ones ClassMemberActivity reads
                // from its extras; if one side is renamed, the other reads null or 0.
                bundle.putString("className",classManageEntity.getClassName());
                bundle.putInt("classId",classManageEntity.getClassId());
                startActivity(ClassMemberActivity.class,bundle);
            }
        });
        // Runs last so the adapter, empty view and tap handler exist before any result arrives.
        getClassList();
    }


    private void getClassList() {
        RetrofitServiceManager.getInstance(ClassManageActivity.this).creat(ApiService.class).getClassList(getUserId_2())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<ClassManage>>(ClassManageActivity.this, true) {
                    @Override
                    protected void onSuccess(List<ClassManage> classManages) {
                        // Each success replaces every row with the server list and redraws.
                        classManageAdapter.replaceData(classManages);
                    }
                });
    }
}
