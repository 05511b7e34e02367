/*
 * Repair request detail screen: it loads one repair record by the id passed in the intent extras
 * and fills the phone, address, content, time and type fields. The header shows the logged-in
 * user's name and avatar rather than data from the record. Once the record arrives, its
 * comma-separated image URLs become preview items in a three-column grid. The charge tag is set,
 * and a progress timeline is built from the record's status. The list data is shared by the grid
 * adapter, the image-tap preview and the iv_img click preview.
 */
package com.welreno.gongjiangyun.activity.dormrepair;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.RepairImgAdapter;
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
import com.welreno.gongjiangyun.utils.FullyGridLayoutManager;
import com.welreno.gongjiangyun.utils.GlideEngine;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.ViewBgUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe: 报修详情
 */
public class RepairDetailsActivity extends BaseActiviy {

    private CircleImageView iv_head;
    private TextView tv_name;
    private RecyclerView recyclerView;
    private TextView tv_phone;
    private TextView tv_type;
    private TextView tv_address;
    private TextView tv_content;
    private TextView tv_time;
    private ImageView iv_img;
    private long id;
    /**
     * Image items parsed from the record; the grid adapter and both preview paths read this same
     * list.
     */
    private List<LocalMedia> data = new ArrayList<>();
    private ImageView mAdapter;
    private RecyclerView imgRecycle;
    private TextView tv_istoll;

    @Override
    public void initView() {
        // Record id from the launching intent; it is 0 if the extra is absent.
        id = getIntent().getExtras().getLong("id", 0);
        setTitle("报修详情");
        setRigthText("反馈", 0xffff1717);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        recyclerView = findViewById(R.id.recordRecycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(RepairDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
        tv_phone = findViewById(R.id.tv_phone);
        tv_type = findViewById(R.id.tv_type);
        tv_address = findViewById(R.id.tv_address);
        tv_content = findViewById(R.id.tv_content);
        tv_time = findViewById(R.id.tv_time);
        imgRecycle = findViewById(R.id.imgRecycler);
        tv_istoll = findViewById(R.id.tv_istoll);
        initData();
        getData();
    }

    private void initData() {
        // Filled from the current session, not from the record, and skipped when no one is logged
        // in.
        if (MyApp.loginInfo != null) {
            LoginInfo loginInfo = MyApp.loginInfo;
            tv_name.setText(loginInfo.getName());
            GlideUtils.loadCircleImg(loginInfo.getHeadImg(), iv_head);
        }
    }

    private void getData() {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .getRepairDetails(id)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<RepariRecord>(this, true) {
                    @Override
                    protected void onSuccess(RepariRecord repariRecord) {
                        tv_phone.setText(repariRecord.getRepairPhone());
                        tv_address.setText(repariRecord.getLocation());
                        tv_content.setText(repariRecord.getContent());
                        tv_time.setText(repariRecord.getCreateTime());
                        tv_type.setText(repariRecord.getRepairTypeName());
                        // For a value like a.jpg,b.jpg the split yields two items. Each gets an
                        // image/jpeg type so the previewer shows it as a picture. An empty or null
                        // value adds nothing.
                        if (!TextUtils.isEmpty(repariRecord.getImgUrl())) {
                            String[] split = repariRecord.getImgUrl().split(",");
                            for (int i = 0; i < split.length; i++) {
                                LocalMedia itemMedia = new LocalMedia();
                                itemMedia.setPath(split[i]);
                                itemMedia.setMimeType("image/jpeg");
                                data.add(itemMedia);
                            }
                        }
                        // A null charge flag hides the tag. 0 shows the no-charge label and any
                        // other value shows the charged label, each with its own colours.
                        if (repariRecord.getIsToll() == null) {
                            tv_istoll.setVisibility(View.GONE);
                        } else {
                            tv_istoll.setVisibility(View.VISIBLE);
                            if (repariRecord.getIsToll() == 0) {
                                tv_istoll.setText("不收费");
                                tv_istoll.setTextColor(0xFF999999);
                                tv_istoll.setBackground(ViewBgUtils.getRoundRectDrawable(1,0x1A000000));
                            } else {
                                tv_istoll.setText("收费");
                                tv_istoll.setTextColor(0xFF1677FF);
                                tv_istoll.setBackground(ViewBgUtils.getRoundRectDrawable(1,0xFFE7F1FF));
                            }
                        }

                        // The grid and the timeline are bound only after the record has been
                        // parsed, because both depend on its data.
                        bindImgRecycle(data);
                        initRecyclerData(repariRecord);
                    }
                });
    }

    private void bindImgRecycle(List<LocalMedia> selectList) {
        // Three columns with 8 dp spacing, converted to pixels for the current screen.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        imgRecycle.setLayoutManager(manager);
        imgRecycle.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(RepairDetailsActivity.this, 8.0F), false));
        RepairImgAdapter mAdapter = new RepairImgAdapter(selectList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Opens a full-screen preview of all images starting at the tapped position, with
                // download disabled.
                PictureSelector.create(RepairDetailsActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//设置相册Activity方向，不设置默认使用系统
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList);
            }
        });
        imgRecycle.setAdapter(mAdapter);
    }

    private void initRecyclerData(RepariRecord repariRecord) {
        // Each timeline row is built up front; only the rows matching the status are added.
        List<StuLeaveDetails.ApprovalListBean> mData = new ArrayList<>();
        StuLeaveDetails.ApprovalListBean approvalListBean1 = new StuLeaveDetails.ApprovalListBean();
        approvalListBean1.setOperationTime(repariRecord.getCreateTime());
        approvalListBean1.setTitle("发起申请（待处理）");
        StuLeaveDetails.ApprovalListBean approvalListBean2 = new StuLeaveDetails.ApprovalListBean();
        approvalListBean2.setOperationTime(repariRecord.getUpdateTime());
        approvalListBean2.setTitle("处理中");
        StuLeaveDetails.ApprovalListBean approvalListBean3 = new StuLeaveDetails.ApprovalListBean();
        approvalListBean3.setTitle("已完成");
        StuLeaveDetails.ApprovalListBean approvalListBean4 = new StuLeaveDetails.ApprovalListBean();
        approvalListBean4.setOperationTime(repariRecord.getUpdateTime());
        approvalListBean4.setTitle("已拒绝");

        // Status 0 shows submitted only. Status 1 adds in progress, and 2 adds completed after
        // that. Status 3 shows submitted then rejected, and any other status leaves the timeline
        // empty. The completed row carries no time, while the in-progress and rejected rows both
        // use the update time.
        if (repariRecord.getStatus() == 0) {
            mData.add(approvalListBean1);
        } else if (repariRecord.getStatus() == 1) {
            mData.add(approvalListBean1);
            mData.add(approvalListBean2);
        } else if (repariRecord.getStatus() == 2) {
            mData.add(approvalListBean1);
            mData.add(approvalListBean2);
            mData.add(approvalListBean3);
        } else if (repariRecord.getStatus() == 3) {
            mData.add(approvalListBean1);
            mData.add(approvalListBean4);
        }

        // A new adapter replaces any previous one on each call.
        RepairSpeedAdapter mAdapter = new RepairSpeedAdapter(mData);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The right-hand title text opens the feedback screen.
            case R.id.tv_rightText:
                startActivity(RepairFeedBackActivity.class);
                break;
            case R.id.iv_img:
                // Previews the parsed image list starting from its first item.
                PictureSelector.create(this)
                        .themeStyle(R.style.picture_default_style)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//设置相册Activity方向，不设置默认使用系统
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(0, data);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repairdetails;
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
}
