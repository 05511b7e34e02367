/*
 * Shows one repair request in detail, together with a progress timeline derived from its status.
 * initView reads the record id from the launching intent, fills the name and avatar from the login
 * info, then fetches the record. The timeline is built only after that response arrives, because
 * initRecyclerData reads the bean field that onSuccess sets.
 */
package com.welreno.gongjiangyun.activity.dormrepair;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.RepairSpeedAdapter;
import com.welreno.gongjiangyun.entity.LoginInfo;
import com.welreno.gongjiangyun.entity.RepariRecord;
import com.welreno.gongjiangyun.entity.StuLeaveDetails;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RepairStudentDetailsActivity extends BaseActiviy {
    private TextView tv_name,tv_class,tv_dorm,tv_phone,tv_type,tv_address,tv_content,tv_time;
    private CircleImageView iv_head;
    /**
     * Set from the detail response; initRecyclerData reads it, so it must not run before
     * onSuccess.
     */
    private RepariRecord bean;
    private ImageView iv_img;
    private RecyclerView recyclerView;
    private long id;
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
        // getExtras() is not null-checked, so this screen must be started with a bundle that
        // carries the key id.
        id=getIntent().getExtras().getLong("id");
        setTitle("报修详情");
        iv_head=findViewById(R.id.iv_head);
        tv_name=findViewById(R.id.tv_name);
        recyclerView=findViewById(R.id.recordRecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        tv_phone=findViewById(R.id.tv_phone);
        tv_type=findViewById(R.id.tv_type);
        tv_address=findViewById(R.id.tv_address);
        tv_content=findViewById(R.id.tv_content);
        tv_time=findViewById(R.id.tv_time);
        tv_class=findViewById(R.id.tv_class);
        tv_dorm=findViewById(R.id.tv_dorm);
        iv_img=findViewById(R.id.iv_img);
        initData();
        getData();
    }

    private void initData(){
        // With no login info held, the name and avatar are simply left unset.
        if(MyApp.loginInfo!=null){
            LoginInfo bean=MyApp.loginInfo;
            tv_name.setText(bean.getName());
            GlideUtils.loadCircleImg(bean.getHeadImg(),iv_head);
        }
    }

    private void getData(){
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getRepairDetails(id)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.<RepariRecord>handleResult())
                .subscribeWith(new BaseObserver<RepariRecord>(this,true) {
                    @Override
                    protected void onSuccess(RepariRecord repariRecord) {
                        // Stored before initRecyclerData is called at the end of this method,
                        // which depends on it.
                        bean=repariRecord;
                        tv_phone.setText(repariRecord.getRepairPhone());
                        tv_content.setText(repariRecord.getContent());
                        tv_time.setText(repariRecord.getCreateTime());
                        tv_type.setText(repariRecord.getRepairName());
                        // Class and dormitory come from the logged-in user, not from the fetched
                        // record.
                        tv_class.setText(MyApp.loginInfo.getClassName());
                        tv_dorm.setText(MyApp.loginInfo.getDormityName());
                        // The image's corners are rounded by 2dp, converted to pixels for the
                        // screen density.
                        GlideUtils.loadRoundedImg(RepairStudentDetailsActivity.this,repariRecord.getImgUrl(),iv_img,
                                DensityUtil.dip2px(RepairStudentDetailsActivity.this,2));
                        initRecyclerData();
                    }
                });
    }

    /**
     * Builds the progress steps cumulatively from the status. Status 0 shows only the submitted
     * step, 1 adds the in-progress step and 2 adds the completed step, so status 2 gives three
     * rows. Any other status leaves the list empty and the timeline blank.
     */
    private void initRecyclerData(){
        List<StuLeaveDetails.ApprovalListBean> list=new ArrayList<>();
        StuLeaveDetails.ApprovalListBean bean1=new StuLeaveDetails.ApprovalListBean();
        // The submitted step is stamped with the creation time and the in-progress step with the
        // update time; the completed step gets no time.
        bean1.setOperationTime(bean.getCreateTime());
        bean1.setTitle("发起申请（待处理）");
        StuLeaveDetails.ApprovalListBean bean2=new StuLeaveDetails.ApprovalListBean();
        bean2.setOperationTime(bean.getUpdateTime());
        bean2.setTitle("处理中");
        StuLeaveDetails.ApprovalListBean bean3=new StuLeaveDetails.ApprovalListBean();
        bean3.setTitle("已完成");
        if (bean.getStatus()==0){
            list.add(bean1);
        }else if (bean.getStatus()==1){
            list.add(bean1);
            list.add(bean2);
        }else if (bean.getStatus()==2){
            list.add(bean1);
            list.add(bean2);
            list.add(bean3);
        }
        RepairSpeedAdapter adapter=new RepairSpeedAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right-hand title text opens the feedback screen without passing this record's id.
        if (v.getId()==R.id.tv_rightText){
            startActivity(RepairFeedBackActivity.class);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repairstudentdetails;
    }
}
