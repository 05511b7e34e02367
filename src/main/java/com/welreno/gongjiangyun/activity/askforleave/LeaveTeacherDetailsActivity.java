/*
 * Shows one student leave request to a teacher and lets them approve, refuse or confirm the
 * student's safe return. initView binds the views, sets up the approval-progress list and the
 * proof-image grid, then calls getData. getData fetches the record by the id passed in the intent
 * and fills every view from the result. It also decides which action views are visible and caches
 * the record in detailsBean. Approve, refuse and return confirmation each go through a two-button
 * dialog, send a request, and call getData again when the request completes so the screen shows
 * the new state.
 */
package com.welreno.gongjiangyun.activity.askforleave;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.LeaveImgAdapter;
import com.welreno.gongjiangyun.adapter.LeaveSpeedAdapter;
import com.welreno.gongjiangyun.entity.StuLeaveDetails;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GlideEngine;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.dialog.TwoBtnDiaolog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description : 老师请假详情
 */
public class LeaveTeacherDetailsActivity extends BaseActiviy {
    /**
     * Holds the approval-progress steps through leaveSpeedAdapte. initRecycle gives it an empty
     * list, and each getData result replaces that list.
     */
    private RecyclerView recyclerView;//审批列表
    private CircleImageView iv_head;
    private ImageView iv_gender;
    private ImageView iv_status;
    private TextView tv_name;
    private TextView tv_class;
    private TextView tv_drom;
    /**
     * The return-confirmation action. getData hides it on every load and shows it only for leave
     * statuses 3 and 5.
     */
    private TextView tv_dxj;
    private TextView tv_phone;
    private TextView tv_parentPhone;
    private TextView tv_type;
    private TextView tv_startTime;
    private TextView tv_endTime;
    private TextView tv_reason;
    private TextView tv_commitTime;
    private TextView tv_refuse;
    private TextView tv_agree;
    private TextView tv_leaveCount;
    /**
     * Container for the refuse and agree buttons. It is visible only while the record's approval
     * status is "0".
     */
    private LinearLayout ll_BtnView;
    /**
     * Block showing the reason and time given when a student cannot return. It is shown only when
     * the record carries a non-empty reason.
     */
    private LinearLayout ll_canNotBack;
    private TextView tv_canNotBackTime;
    private TextView tv_canNotBackReason;
    /**
     * One dialog for approve and refuse, created on first use and reused. A fresh click listener
     * is set on each show so it captures the current choice.
     */
    private TwoBtnDiaolog twoBtnDiaolog;
    private TwoBtnDiaolog tipsDialog;
    private LeaveSpeedAdapter leaveSpeedAdapte;
    /**
     * Id of the record read from the intent. getData and approval use this value, while return
     * confirmation uses the id inside the loaded detailsBean.
     */
    private int leaveRecordId;
    /**
     * Last loaded record. It stays null until the first getData success, so handlers that read it
     * depend on that load.
     */
    private StuLeaveDetails detailsBean;
    private RecyclerView img_recycle;//图片显示recycle
    private LeaveImgAdapter leaveImgAdapter;
    /**
     * Proof-image URLs shared by the grid adapter and the preview click handler, so the preview
     * always matches what the grid shows.
     */
    List<String> imgs = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_leaveteacherdetails;
    }

    /**
     * No presenter, view or model objects are created. Every request is issued directly from this
     * activity.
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

    @Override
    public void initView() {
        // Expects the starting intent to carry extras. A missing key yields 0 from getInt.
        leaveRecordId = getIntent().getExtras().getInt("leaveRecordId");
        setTitle("请假详情");
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_class = findViewById(R.id.tv_class);
        tv_drom = findViewById(R.id.tv_dorm);
        tv_phone = findViewById(R.id.tv_phone);
        tv_parentPhone = findViewById(R.id.tv_parentPhone);
        tv_type = findViewById(R.id.tv_type);
        tv_startTime = findViewById(R.id.tv_startTime);
        tv_endTime = findViewById(R.id.tv_endTime);
        tv_reason = findViewById(R.id.tv_reason);
        tv_commitTime = findViewById(R.id.tv_commitTime);
        tv_refuse = findViewById(R.id.tv_refuse);
        tv_agree = findViewById(R.id.tv_agree);
        recyclerView = findViewById(R.id.recyclerView);
        tv_leaveCount = findViewById(R.id.tv_leaveCount);
        ll_BtnView = findViewById(R.id.ll_BtnView);
        iv_gender = findViewById(R.id.iv_gender);
        tv_dxj = findViewById(R.id.tv_dxj);
        ll_canNotBack = findViewById(R.id.ll_canNotBack);
        tv_canNotBackReason = findViewById(R.id.tv_canNotBackReason);
        tv_canNotBackTime = findViewById(R.id.tv_canNotBackTime);
        iv_status = findViewById(R.id.iv_status);
        // Approval steps are listed vertically. The adapter is attached later in initRecycle,
        // before getData runs.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // These four views route clicks to onClick in this activity, which dispatches on view id.
        tv_refuse.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_leaveCount.setOnClickListener(this);
        tv_dxj.setOnClickListener(this);
        //初始化图片显示
        img_recycle = findViewById(R.id.img_recycle);
        leaveImgAdapter = new LeaveImgAdapter(imgs);
        leaveImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击预览
                List<LocalMedia> allReasonImg = new ArrayList<>();
                // Builds preview items from the full image list on every click, so the tapped
                // position indexes into the same order as the grid.
                for (int i = 0; i < imgs.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(imgs.get(i));
                    allReasonImg.add(media);
                }
                // With no images there is nothing to preview and the click does nothing.
                if (allReasonImg.size() > 0) {
                    PictureSelector.create(LeaveTeacherDetailsActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, allReasonImg);
                }
            }
        });
        // Proof images are shown three per row.
        img_recycle.setLayoutManager(new GridLayoutManager(this, 3));
        img_recycle.setAdapter(leaveImgAdapter);
        // The progress adapter must exist before getData, because its success callback calls
        // replaceData on it.
        initRecycle();
        getData();
    }

    /**
     * 根据ID 获取详情
     */
    private void getData() {
        // Requests the record detail. The two composed transformers set the threading and unwrap
        // the response, so onSuccess receives a StuLeaveDetails directly.
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .getapprovalRecordDetail(leaveRecordId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<StuLeaveDetails>(this, true) {
                    @Override
                    protected void onSuccess(StuLeaveDetails bean) {
                        // Hidden first so that a reload after confirming the return removes the
                        // button unless the new status still needs it.
                        tv_dxj.setVisibility(View.GONE);
                        detailsBean = bean;
                        tv_name.setText(bean.getName());
                        GlideUtils.loadCircleImg(bean.getHeadImg(), iv_head);
                        tv_phone.setText(bean.getStudentPhone());
                        tv_drom.setText(bean.getDormitoryName());
                        tv_class.setText(bean.getClassName());
                        tv_parentPhone.setText(bean.getParentPhone());
                        tv_startTime.setText(bean.getLeaveStartTime());
                        tv_endTime.setText(bean.getLeaveEndTime());
                        tv_commitTime.setText(bean.getApplicationTime());
                        tv_type.setText(bean.getLeaveTypeStr());
                        tv_reason.setText(bean.getRemarks());
                        //显示所上传的图片
                        if (!TextUtils.isEmpty(bean.getProveImg())) {
                            imgs.clear();
                            // The comma-separated string is split and empty pieces are skipped.
                            // For example, "a.jpg,,b.jpg" gives two images.
                            String[] imgstr = bean.getProveImg().split(",");
                            if (imgstr != null) {
                                for (int i = 0; i < imgstr.length; i++) {
                                    if (!TextUtils.isEmpty(imgstr[i])) {
                                        imgs.add(imgstr[i]);
                                    }
                                }
                            }
                            leaveImgAdapter.replaceData(imgs);
                        }
                        leaveSpeedAdapte.replaceData(bean.getApprovalList());
                        // Shows the count of approved leaves. onClick opens the history only when
                        // this count is above zero.
                        tv_leaveCount.setText("已批准请假" + bean.getLeaveCount() + "次");
                        // The approve and refuse buttons appear only for approval status "0". Any
                        // other value, including null, hides them.
                        if (TextUtils.equals(bean.getApprovalStatus(), "0")) {
                            ll_BtnView.setVisibility(View.VISIBLE);
                        } else {
                            ll_BtnView.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(bean.getReason())) {
                            ll_canNotBack.setVisibility(View.VISIBLE);
                            tv_canNotBackReason.setText(bean.getReason());
                            tv_canNotBackTime.setText(bean.getReasonTime());
                        } else {
                            ll_canNotBack.setVisibility(View.GONE);
                        }
                        // Gender "1" shows the male icon. Any other value, including null, shows
                        // the female icon.
                        if (TextUtils.equals(bean.getGender(), "1")) {
                            iv_gender.setImageDrawable(getResources().getDrawable(R.mipmap.gender_man));
                        } else {
                            iv_gender.setImageDrawable(getResources().getDrawable(R.mipmap.gender_woman));
                        }
                        // Maps the leave status to its badge. Statuses 3 and 5, not yet returned
                        // and overdue, also re-show the return-confirmation action. Values without
                        // a case, such as 6, leave the badge as it was.
                        switch (bean.getLeaveStatus()) {
                            case 0:
                                //审批中
                                iv_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_leavestatus_spz));
                                break;
                            case 1:
                                //已同意
                                iv_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_leavestatus_yty));
                                break;
                            case 2:
                                //已拒绝
                                iv_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_leavestatus_yjj));
                                break;
                            case 3:
                                //未销假
                                iv_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_leavestatus_wxj));
                                tv_dxj.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                //已销假
                                iv_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_leavestatus_yxj));
                                break;
                            case 5:
                                //过期未销假
                                iv_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_leavestatus_gqwxj));
                                tv_dxj.setVisibility(View.VISIBLE);
                                break;
                            case 7:
                                //已撤销
                                iv_status.setImageDrawable(getResources().getDrawable(R.mipmap.icon_leavestatus_ycx));
                                break;
                        }
                    }
                });
    }

    /**
     * 初始化审批进度列表
     */
    private void initRecycle() {
        // Starts with an empty list so the RecyclerView has an adapter before any data arrives.
        List<StuLeaveDetails.ApprovalListBean> list = new ArrayList<>();
        leaveSpeedAdapte = new LeaveSpeedAdapter(list);
        recyclerView.setAdapter(leaveSpeedAdapte);
    }

    @Override
    public void onClick(View view) {
        // The superclass handler runs first, and then this activity's own ids are handled.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_refuse:
                //拒绝
                showTipDialog(3);
                break;
            case R.id.tv_agree:
                //同意请假
                showTipDialog(2);
                break;
            case R.id.tv_leaveCount:
                //查看请假记录
                if (detailsBean != null && detailsBean.getLeaveCount() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("studentId", detailsBean.getStudentId());
                    startActivity(LeaveRecordActivity.class, bundle);
                }
                break;
            case R.id.tv_dxj:
                showTipsDialog();
                break;
        }
    }

    /**
     * 安全返校弹窗
     */
    private void showTipsDialog() {
        // The dialog is created once and reused. Its texts, colours and listener are set again on
        // every show.
        if (tipsDialog == null) {
            tipsDialog = new TwoBtnDiaolog(this);
        }
        tipsDialog.show();
        tipsDialog.getTv_title().setText("销假提示");
        tipsDialog.getTv_message().setText("是否确认该学生已安全返校");
        tipsDialog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        tipsDialog.getTv_leftBtn().setText("确定");
        // Both buttons are red here. The left button confirms and the right button cancels.
        tipsDialog.getTv_leftBtn().setTextColor(0xFFFF1717);
        tipsDialog.getTv_rightBtn().setText("取消");
        tipsDialog.getTv_rightBtn().setTextColor(0xFFFF1717);
        tipsDialog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                // detailsBean is not null here, because this dialog opens only from tv_dxj and
                // tv_dxj becomes visible only inside the getData success callback.
                tipsDialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                // The record id, school id and teacher id are sent. The school and teacher ids
                // come from the global login info.
                map.put("leaveRecordId", detailsBean.getLeaveRecordId());
                map.put("schoolId", MyApp.loginInfo.getSchoolId());
                map.put("teacherId", MyApp.loginInfo.getTeacherId());
                studentReportLeave(map);
            }

            @Override
            public void rightClick() {
                tipsDialog.dismiss();
            }
        });
    }

    /**
     * 销假
     */
    private void studentReportLeave(Map<String, Object> map) {
        // Submits the return confirmation. The result body is ignored.
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .studentReportLeave(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object o) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getData();
                    }
                });
    }

    private void showTipDialog(int type) {
        if (twoBtnDiaolog == null) {
            twoBtnDiaolog = new TwoBtnDiaolog(this);
        }
        twoBtnDiaolog.show();
        twoBtnDiaolog.getTv_title().setText("请假审批");
        // Type 3 shows the refusal question. Any other type shows the agreement question.
        if (type == 3) {
            twoBtnDiaolog.getTv_message().setText("是否拒绝该学生请假申请");
        } else {
            twoBtnDiaolog.getTv_message().setText("是否同意该学生请假申请");
        }
        twoBtnDiaolog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        twoBtnDiaolog.getTv_leftBtn().setText("确定");
        twoBtnDiaolog.getTv_leftBtn().setTextColor(0xFFFF1717);
        twoBtnDiaolog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                // The request is sent before the dialog is dismissed. type is captured by this
                // listener, so each show posts the choice it was opened with.
                approval(type);
                twoBtnDiaolog.dismiss();
            }

            @Override
            public void rightClick() {
                twoBtnDiaolog.dismiss();
            }
        });
    }

    /**
     * 请假审批
     */
    private void approval(int i) {
        // Posts the teacher's decision for the intent's record id, with the passed value as
        // operationResult.
        Map<String, Object> map = new HashMap<>();
        map.put("leaveRecordId", leaveRecordId);
        map.put("teacherId", MyApp.loginInfo.getTeacherId());
        map.put("operationResult", i);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .teacherApproval(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object o) {

                    }

                    @Override
                    public void onComplete() {
                        // The response body is unused. Completion triggers getData, which hides
                        // the buttons once the approval status is no longer "0".
                        super.onComplete();
                        getData();
                    }
                });
    }
}
