/*
 * Shows the detail of one attendance record, with a header filled from the logged-in user in
 * MyApp.loginInfo. The record itself is fetched by the "id" extra through recordDetail, and its
 * fields are bound only when the response arrives. The fetched process list fills a vertical
 * RecyclerView through kqOperationAdapter.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.kqOperationAdapter;
import com.welreno.gongjiangyun.entity.KqStuDetails;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

public class KqDetailsActivity extends BaseActiviy {

    private CircleImageView iv_head;
    private TextView tv_name;
    private TextView tv_className;
    private TextView tv_kqName;
    private TextView tv_time;
    private TextView tv_stus;
    private TextView tv_address;
    private TextView tv_remark;
    private int id;
    private RecyclerView recyclerView;
    @Override
    public void initView() {
        // The id must come in the launch bundle; it is read before the views so that getDetails at
        // the end of initView can use it.
        id = getIntent().getExtras().getInt("id");
        setTitle("详情");
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_className = findViewById(R.id.tv_className);
        // Avatar, name and class name come from the current login, not from the fetched record.
        GlideUtils.loadCircleImg(MyApp.loginInfo.getHeadImg(),iv_head);
        tv_name.setText(MyApp.loginInfo.getName());
        tv_className.setText(MyApp.loginInfo.getClassName());
        tv_kqName = findViewById(R.id.tv_kqName);
        tv_time = findViewById(R.id.tv_time);
        tv_stus = findViewById(R.id.tv_stus);
        tv_address = findViewById(R.id.tv_address);
        tv_remark = findViewById(R.id.tv_remark);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        getDetails();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kq_details;
    }

    /**
     * Called once from initView; on success the response goes straight to bindView, and no other
     * path fills the record fields.
     */
    private void getDetails() {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .recordDetail(id)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<KqStuDetails>(this,true) {
                    @Override
                    protected void onSuccess(KqStuDetails kqStuDetails) {
                        bindView(kqStuDetails);
                    }
                });
    }

    /**
     * The attending students value is shown directly as text, and a new adapter built from
     * getProcessList is set on every bind.
     */
    private void bindView(KqStuDetails bean) {
        tv_kqName.setText(bean.getName());
        tv_time.setText(bean.getCheckDate());
        tv_stus.setText(bean.getAttendStudents());
        tv_remark.setText(bean.getRemark());
        tv_address.setText(bean.getAddress());
        kqOperationAdapter adapter = new kqOperationAdapter(bean.getProcessList());
        recyclerView.setAdapter(adapter);
    }
}
