/*
 * Lists per-class attendance statistics for one attendance record. initView reads the id, name and
 * time extras and hides the default title in favour of the layout's own header and back row.
 * getData then posts the id as "attendId" and replaces the adapter's contents with the returned
 * list.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.KqSignClassAdapter;
import com.welreno.gongjiangyun.entity.KqSignClassList;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ErrorViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KqSignClassActivity extends BaseActiviy {

    private TextView tv_name;
    private TextView tv_time;
    private RecyclerView recyclerView;
    private List<KqSignClassList> data = new ArrayList<>();
    private KqSignClassAdapter myAdapter;
    private int id;
    private String name;
    private String time;

    @Override
    public void initView() {
        // The layout supplies its own header, and its back row closes the screen.
        showTitle(false);
        id = getIntent().getExtras().getInt("id");
        name = getIntent().getExtras().getString("name");
        time = getIntent().getExtras().getString("time");

        recyclerView=findViewById(R.id.recycler);
        tv_name=findViewById(R.id.tv_name);
        tv_time=findViewById(R.id.tv_time);
        findViewById(R.id.rl_titleback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header shows fixed text above the record's time.
        tv_name.setText("考勤班级");
        tv_time.setText(time);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        myAdapter = new KqSignClassAdapter(data);
        // The error view is shown whenever the adapter's list is empty, including before the reply
        // arrives.
        myAdapter.setEmptyView(ErrorViewUtils.getView(1,this));
        recyclerView.setAdapter(myAdapter);
        getData();
    }

    private void getData() {
        Map<String,Object> map=new HashMap<>();
        // The record id is sent under "attendId".
        map.put("attendId",id);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).classAttendanceRecordStatisticsList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<KqSignClassList>>(this,true) {
                    @Override
                    protected void onSuccess(List<KqSignClassList> kqSignClassLists) {
                        // The whole list is replaced, so calling getData again would not duplicate
                        // rows.
                        myAdapter.replaceData(kqSignClassLists);
                    }
                });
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
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kq_signclass;
    }
}
