/*
 * Shows one leave request to the student who made it: the record named by the leaveRecordId extra,
 * the student's profile header, proof images in a three-column grid with full-screen preview, and
 * the approval steps in a vertical list. For leave statuses 3, 5 and 6 it shows a sign-in panel,
 * asks for location permissions and registers a location callback. The first fix after permission
 * is sent to the server, which decides whether the student is within school sign-in range; that
 * sets isNear and restyles the sign button. Tapping the button then reports the return, asks to
 * confirm ending leave early, or opens the cannot-return form, using shared state (coordinates,
 * isNear, detailsInfo, permission flags). The record is reloaded on every onResume, so changes
 * made elsewhere show up on return.
 */
package com.welreno.gongjiangyun.activity.askforleave;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.davidsu.library.ShadowConfig;
import cn.davidsu.library.ShadowHelper;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.LeaveImgAdapter;
import com.welreno.gongjiangyun.adapter.LeaveSpeedAdapter;
import com.welreno.gongjiangyun.entity.StuLeaveDetails;
import com.welreno.gongjiangyun.entity.StudentRegistratInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideEngine;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.LocationUtils2;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.dialog.TwoBtnDiaolog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 *描述:    请假详情
 */
public class LeaveDetailsActivity extends BaseActiviy implements   EasyPermissions.PermissionCallbacks {
    /**
     * Sign-in and location panel, visible only while the loaded leave status is 3, 5 or 6.
     */
    private LinearLayout ll_sign;
    private TextView tv_name, tv_collegeName, tv_className;
    private ImageView iv_head;
    private TextView tv_type;
    private TextView tv_startTime, tv_endTime;
    private TextView tv_phone;
    private TextView tv_reason;
    /**
     * Read from the intent extras in initView and sent with every request on this screen,
     * including the cannot-return form it opens.
     */
    private int leaveRecordId;
    private TextView tv_commitTime, tv_commitTeacher;
    private RecyclerView recyclerView;
    private LeaveSpeedAdapter leaveSpeedAdapter;
    private TextView tv_sign, tv_addressDesc, tv_relocation, tv_cancel;
    private ImageView iv_address;
    /**
     * Last successfully loaded record, null until getData's first success; the sign button handler
     * reads its status and reason.
     */
    private StuLeaveDetails detailsInfo;
    /**
     * Result of the last server location check; stays false until a check reports inSchool equal
     * to 1.
     */
    private boolean isNear;
    private RecyclerView img_recycle;
    private LeaveImgAdapter leaveImgAdapter;
    private LinearLayout ll_canNotBack;
    private TextView tv_canNotBackReason, tv_canNotBackTime;
    private String teacherPhone;
    /**
     * Last fix delivered by myAddressCallback; both are 0.0 until the first fix, and requests sent
     * earlier carry those values.
     */
    private double latitude, longitude;
    /**
     * Created lazily on first use and reused; texts and listeners are set again on every show.
     */
    private TwoBtnDiaolog cancelDialog, tipsDialog;
    private TwoBtnDiaolog twoBtnDiaolog;
    /**
     * Makes the automatic location check run once per activity instance, on the first fix received
     * with permission; later checks come only from the buttons.
     */
    private boolean isNearRequest = false;
    /**
     * Set once location permissions are held or any permission request is granted; fixes arriving
     * before that only update the coordinates.
     */
    private boolean isLocationPermission = false;
    /**
     * Set when location request 1 is denied, so later reloads stop asking again while this
     * activity lives.
     */
    private boolean isLocationDenied = false;
    /**
     * Proof image paths, shared by the grid adapter and the preview click handler.
     */
    List<String> imgs = new ArrayList<>();

    /**
     * No MVP model, presenter or view is created here; network calls are made directly through
     * RetrofitServiceManager.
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
    public void initView() {
        // Requires the caller to pass extras; a missing leaveRecordId key yields 0 from getInt.
        leaveRecordId = getIntent().getExtras().getInt("leaveRecordId");
        setTitle("请假详情");
        tv_startTime =  findViewById(R.id.tv_startTime);
        tv_endTime =  findViewById(R.id.tv_endTime);
        tv_commitTime =  findViewById(R.id.tv_commitTime);
        tv_phone =  findViewById(R.id.tv_phone);
        tv_reason =  findViewById(R.id.tv_reason);
        tv_commitTeacher =  findViewById(R.id.tv_commitTeacher);
        tv_type =  findViewById(R.id.tv_type);
        tv_sign =  findViewById(R.id.tv_sign);
        ll_sign =  findViewById(R.id.ll_sign);
        iv_address =  findViewById(R.id.iv_address);
        tv_addressDesc =  findViewById(R.id.tv_addressDesc);
        tv_relocation =  findViewById(R.id.tv_relocation);
        // Each view given this as its listener is handled by the switch in onClick.
        tv_relocation.setOnClickListener(this);
        ll_canNotBack =  findViewById(R.id.ll_canNotBack);
        tv_canNotBackReason =  findViewById(R.id.tv_canNotBackReason);
        tv_canNotBackTime =  findViewById(R.id.tv_canNotBackTime);
        recyclerView = findViewById(R.id.speedRecycle);
        tv_name = findViewById(R.id.tv_name);
        tv_collegeName = findViewById(R.id.tv_collegeName);
        tv_className = findViewById(R.id.tv_className);
        iv_head = findViewById(R.id.iv_head);
        tv_cancel = findViewById(R.id.tv_cancel);
        findViewById(R.id.tv_callPhone).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        initRecycle();
        img_recycle = findViewById(R.id.img_recycle);
        leaveImgAdapter = new LeaveImgAdapter(imgs);
        // Builds a LocalMedia list from every image path so the viewer can swipe through all of
        // them, opening at the tapped position.
        leaveImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<LocalMedia> selectList = new ArrayList<>();
                for (int i = 0; i < imgs.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(imgs.get(i));
                    selectList.add(localMedia);
                }
                if (selectList.size()>0) {
                    PictureSelector.create(LeaveDetailsActivity.this)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                            .openExternalPreview(position, selectList);
                }
            }
        });
        // Three images per row.
        img_recycle.setLayoutManager(new GridLayoutManager(this, 3));
        img_recycle.setAdapter(leaveImgAdapter);
        tv_sign.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // The profile header is loaded once here; the leave record itself first loads in onResume,
        // which runs after creation.
        getStudentData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_leavedetails;
    }


    /**
     * x is stored as latitude and y as longitude.
     */
    private LocationUtils2.AddressCallback myAddressCallback = new LocationUtils2.AddressCallback() {
        @Override
        public void onGetLocation(double x, double y) {
            latitude = x;
            longitude = y;
            // For example, the first fix after permission triggers one isNearSchool call and sets
            // the flag; every later fix only updates latitude and longitude.
            if (!isNearRequest && isLocationPermission) {
                isNearSchool();
                isNearRequest = true;
            }
        }

        @Override
        public void onGetAddress(Address address) {
        }
    };

    /**
     * 到校签到  我的定位
     */
    private void startLocation() {
        // Requests permissions first, then registers the callback; fixes are ignored for checking
        // until isLocationPermission becomes true.
        methodRequiresTwoPermission();
        LocationUtils2.getInstance(MyApp.getContext()).setAddressCallback(myAddressCallback);
    }


    /**
     * Fetches the record and refreshes every detail view; called from onResume and after a
     * successful return report.
     */
    private void getData() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getStuLeaveDetails(leaveRecordId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<StuLeaveDetails>(this,true) {
                    @Override
                    protected void onSuccess(StuLeaveDetails stuLeaveDetails) {
                        // The cancel button is offered only while approvalStatus is "0".
                        if (TextUtils.equals(stuLeaveDetails.getApprovalStatus(),"0")){
                            tv_cancel.setVisibility(View.VISIBLE);
                        }else {
                            tv_cancel.setVisibility(View.GONE);
                        }
                        // proveImg is comma separated and empty segments are dropped, so
                        // "a.jpg,,b.jpg" gives two images; an empty proveImg leaves the previous
                        // list in place.
                        if (!TextUtils.isEmpty(stuLeaveDetails.getProveImg())) {
                            imgs.clear();
                            String[] strings = stuLeaveDetails.getProveImg().split(",");
                            if (strings != null) {
                                for (int i = 0; i < strings.length; i++) {
                                    if (!TextUtils.isEmpty(strings[i])) {
                                        imgs.add(strings[i]);
                                    }
                                }
                            }
                            leaveImgAdapter.replaceData(imgs);
                        }
                        tv_commitTeacher.setText(stuLeaveDetails.getTeacherName());
                        tv_phone.setText(stuLeaveDetails.getTeacherPhone());
                        tv_startTime.setText(stuLeaveDetails.getLeaveStartTime());
                        // End time followed by the total leave duration in parentheses.
                        tv_endTime.setText(stuLeaveDetails.getLeaveEndTime() + " (共" + stuLeaveDetails.getLeaveTimes() + ")");
                        tv_commitTime.setText(stuLeaveDetails.getApplicationTime());
                        tv_type.setText(stuLeaveDetails.getLeaveTypeStr());
                        tv_reason.setText(stuLeaveDetails.getRemarks());
                        // Stored before the status checks below so the click handler sees the
                        // current status and reason.
                        detailsInfo = stuLeaveDetails;
                        leaveSpeedAdapter.replaceData(stuLeaveDetails.getApprovalList());
                        teacherPhone = stuLeaveDetails.getTeacherPhone();
                        // Statuses 3, 5 and 6 show the panel and start location on every
                        // successful load, so every resume; any other status hides it.
                        if (stuLeaveDetails.getLeaveStatus() == 3 || stuLeaveDetails.getLeaveStatus() == 5 || stuLeaveDetails.getLeaveStatus() == 6) {
                            ll_sign.setVisibility(View.VISIBLE);
                            startLocation();
                        } else {
                            ll_sign.setVisibility(View.GONE);
                        }
                        // Status 6 labels the button for ending leave early; every other status
                        // labels it as arriving-at-school sign-in.
                        if (stuLeaveDetails.getLeaveStatus() == 6) {
                            tv_sign.setText("提前销假");
                        } else {
                            tv_sign.setText("到校签到");
                        }
                        // A non-empty reason means the cannot-return statement was already
                        // submitted; it is shown together with its time.
                        if (!TextUtils.isEmpty(stuLeaveDetails.getReason())) {
                            ll_canNotBack.setVisibility(View.VISIBLE);
                            tv_canNotBackReason.setText(stuLeaveDetails.getReason());
                            tv_canNotBackTime.setText(stuLeaveDetails.getReasonTime());
                        } else {
                            ll_canNotBack.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Uses the logged-in student's number and school ID from MyApp.loginInfo to fill the header
     * photo, name, class and college.
     */
    private void getStudentData() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getStudentRegistratInfo(MyApp.loginInfo.getStudentNo(), MyApp.loginInfo.getSchoolId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<StudentRegistratInfo>(this, true) {
                    @Override
                    protected void onSuccess(StudentRegistratInfo info) {
                        GlideUtils.loadDetaultImg(info.getHeadImg(), iv_head);
                        tv_name.setText(info.getName());
                        tv_className.setText(info.getClassName());
                        tv_collegeName.setText(info.getCollegeName());
                    }
                });
    }


    /**
     * handleResultOrNullResult reports success through onNullResult, so the toast and finish() happen there;
     * a non-null body in onSuccess is ignored.
     */
    private void cancelLeave() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .cancelLeave(leaveRecordId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultOrNullResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    protected void onNullResult() {
                        super.onNullResult();
                        ToastUtils.showShort("请假撤销成功");
                        finish();
                    }

                    @Override
                    protected void onSuccess(Object o) {

                    }
                });
    }

    /**
     * The approval list adapter starts empty; getData replaces its data with each loaded approval
     * list.
     */
    private void initRecycle() {
        List<StuLeaveDetails.ApprovalListBean> stuLeaveInfos = new ArrayList<>();
        leaveSpeedAdapter = new LeaveSpeedAdapter(stuLeaveInfos);
        recyclerView.setAdapter(leaveSpeedAdapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                //撤销本次请假
                showCancelTipsDialog();

                break;
            case R.id.tv_callPhone:
                if (!TextUtils.isEmpty(teacherPhone)){
                    callPhone(teacherPhone);
                }
                break;

            case R.id.tv_sign:
                // Status 6 near: confirmation dialog; status 6 not near: toast. Otherwise near
                // reports the return directly; not near with no reason yet opens the reason
                // dialog; not near with a reason toasts that it can be filled only once.
                if (detailsInfo.getLeaveStatus() == 6) {
                    if (isNear) {
                        showTipsDialog();
                    }else {
                        ToastUtils.showShort("未到销假地点无法销假");
                    }
                } else {
                    if (isNear) {
                        studentReportLeave();
                    } else {
                        if (TextUtils.isEmpty(detailsInfo.getReason())) {
                            showSignDialog();
                        } else {
                            ToastUtils.showShort("无法到校原因只能填写一次");
                        }
                    }
                }
                // The decision above used the previous isNear; this re-check with the stored
                // coordinates updates isNear and the button style for the next tap.
                isNearSchool();
                break;
            case R.id.tv_relocation:
                // Re-sends the last stored coordinates; it does not ask for a new fix.
                isNearSchool();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also reflects a reason submitted in CantBackSchoolReasonActivity once the
        // user returns.
        getData();
    }

  /**
   * With CALL_PHONE held it dials directly via ACTION_CALL and a tel: URI; otherwise it requests
   * the permission with code 2, and the user must tap again after granting.
   */
  public void callPhone(String phone) {
        String[] perms = {Manifest.permission.CALL_PHONE};
        if (EasyPermissions.hasPermissions(LeaveDetailsActivity.this, perms)) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            startActivity(intent);
        } else {
            EasyPermissions.requestPermissions(LeaveDetailsActivity.this, "拨打电话需要开启权限，鉴于您禁用相关权限，请手动设置开启权限", 2, perms);
        }
    }
    /**
     * Styles the sign button by isNear: a blue gradient and shadow when in range, yellow to red
     * when not; the gradient runs from (0,0) to (220,220) pixels and clamps beyond, with a 150dp
     * radius and 4dp shadow offsets.
     */
    private void setTv_sign() {
        if (isNear) {
            int[] colorArray = {0x803272FA, 0xFF3272FA};
            LinearGradient linearGradient = new LinearGradient(0, 0, 220, 220, colorArray, new float[]{0, 1}, Shader.TileMode.CLAMP);
            ShadowConfig.Builder builderr = new ShadowConfig.Builder()
                    .setGradientColorArray(colorArray)
                    .setLinearGradient(linearGradient)
                    .setShadowColor(0x803272FA)
                    .setRadius(DensityUtil.dip2px(MyApp.getContext(), 150))
                    .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 4))
                    .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 4));
            ShadowHelper.setShadowBgForView(tv_sign, builderr);
        } else {

            int[] colorArray = {0xFFFFBC05, 0xFFFF1717};
            LinearGradient linearGradient = new LinearGradient(0, 0, 220, 220, colorArray, new float[]{0, 1}, Shader.TileMode.CLAMP);
            ShadowConfig.Builder builderr = new ShadowConfig.Builder()
                    .setGradientColorArray(colorArray)
                    .setLinearGradient(linearGradient)
                    .setShadowColor(Color.parseColor("#80FF1717"))
                    .setRadius(DensityUtil.dip2px(MyApp.getContext(), 150))
                    .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 4))
                    .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 4));
            ShadowHelper.setShadowBgForView(tv_sign, builderr);
        }
    }


    /**
     * 到校签到
     */
    private void showSignDialog() {
        // Right button proceeds and left button closes in this dialog.
        if (twoBtnDiaolog == null) {
            twoBtnDiaolog = new TwoBtnDiaolog(this);
        }
        twoBtnDiaolog.show();
        twoBtnDiaolog.getTv_title().setText("暂时无法到校");
        twoBtnDiaolog.getTv_message().setText("当前位置不在学校签到范围内，无法到校请提交特殊说明");
        twoBtnDiaolog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        twoBtnDiaolog.getTv_leftBtn().setText("取消");
        twoBtnDiaolog.getTv_leftBtn().setTextColor(0xFFFF1717);
        twoBtnDiaolog.getTv_rightBtn().setText("去填写");
        twoBtnDiaolog.getTv_rightBtn().setTextColor(0xFFFF1717);
        twoBtnDiaolog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                twoBtnDiaolog.dismiss();
            }

            @Override
            public void rightClick() {
                // The form receives the same leaveRecordId; its outcome appears through getData on
                // resume.
                twoBtnDiaolog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("leaveRecordId", leaveRecordId);
                startActivity(CantBackSchoolReasonActivity.class, bundle);
            }
        });
    }

    /**
     * 判断位置是否在学校
     */
    private void isNearSchool() {
        // Body of the location check: school, record and the stored coordinates; the server
        // decides whether they are in range.
        Map<String, Object> data = new HashMap<>();
        data.put("schoolId", MyApp.loginInfo.getSchoolId());
        data.put("leaveRecordId", leaveRecordId);
        data.put("latitude", latitude);
        data.put("longitude", longitude);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .location(data)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {

                    @Override
                    protected void onSuccess(Object result) {
                        try {
                            // The result is parsed from its toString as JSON; inSchool 1 means in
                            // range, while a missing or other value means out of range.
                            JSONObject data = new JSONObject(result.toString());
                            if (data.optInt("inSchool", 0) == 1) {
                                isNear = true;
                                tv_addressDesc.setText("已到达学校签到范围内");
                                iv_address.setImageDrawable(getResources().getDrawable(R.mipmap.icon_location_sucess));
                            } else {
                                isNear = false;
                                iv_address.setImageDrawable(getResources().getDrawable(R.mipmap.icon_location_tips));
                                tv_addressDesc.setText("当前不在学校签到范围内");
                            }
                            setTv_sign();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /***
     * 学生到校签到
     */
    private void studentReportLeave() {
        // Sends the same fields as the location check; on completion it toasts and reloads, so the
        // new status can hide the sign panel.
        Map<String, Object> data = new HashMap<>();
        data.put("schoolId", MyApp.loginInfo.getSchoolId());
        data.put("latitude", latitude);
        data.put("leaveRecordId", leaveRecordId);
        data.put("longitude", longitude);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .studentReportLeave(data)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.showShort("销假成功");
                        //刷新当前界面
                        getData();
                    }

                    @Override
                    protected void onSuccess(Object result) {

                    }

                });
    }


    /**
     * 撤销的提示
     */
    private void showCancelTipsDialog() {
        // Here the left button confirms the cancellation and the right one closes.
        if (cancelDialog == null) {
            cancelDialog = new TwoBtnDiaolog(this);
        }
        cancelDialog.show();
        cancelDialog.getTv_title().setText("提示");
        cancelDialog.getTv_message().setText("确定撤销本次请假？");
        cancelDialog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        cancelDialog.getTv_leftBtn().setText("确定");
        cancelDialog.getTv_leftBtn().setTextColor(0xFFFF1717);
        cancelDialog.getTv_rightBtn().setText("取消");
        cancelDialog.getTv_rightBtn().setTextColor(0xFFFF1717);
        cancelDialog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                cancelDialog.dismiss();
                cancelLeave();
            }

            @Override
            public void rightClick() {
                cancelDialog.dismiss();
            }
        });
    }

    /***
     * 销假操作提示
     */
    private void showTipsDialog() {
        // Confirming ending leave early uses the same report call as sign-in; left confirms, right
        // closes.
        if (tipsDialog == null) {
            tipsDialog = new TwoBtnDiaolog(this);
        }
        tipsDialog.show();
        tipsDialog.getTv_title().setText("销假操作");
        tipsDialog.getTv_message().setText("确认销假后即为返校状态， 不可再出入校门，请谨慎操作哦～");
        tipsDialog.getTv_message().setGravity(Gravity.CENTER_HORIZONTAL);
        tipsDialog.getTv_leftBtn().setText("确定");
        tipsDialog.getTv_leftBtn().setTextColor(0xFFFF1717);
        tipsDialog.getTv_rightBtn().setText("取消");
        tipsDialog.getTv_rightBtn().setTextColor(0xFFFF1717);
        tipsDialog.setBtnClickListener(new TwoBtnDiaolog.BtnClickListener() {
            @Override
            public void leftClick() {
                tipsDialog.dismiss();
                studentReportLeave();
            }

            @Override
            public void rightClick() {
                tipsDialog.dismiss();
            }
        });
    }


    /**
     * EasyPermissions calls this again after request 1 is fully granted, so that path sets the
     * permission flag and registers the callback.
     */
    @AfterPermissionGranted(1)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //已授予权限
            isLocationPermission = true;
            LocationUtils2.getInstance(MyApp.getContext()).setAddressCallback(myAddressCallback);
        } else if (!isLocationDenied) {
            // get two permissions
            EasyPermissions.requestPermissions(this, "到校签到需要开启定位权限，鉴于您禁用相关权限，请手动设置开启权限", 1, perms);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared LocationUtils2 instance so fixes stop reaching this
        // destroyed activity.
        LocationUtils2.getInstance(MyApp.getContext()).removeAddressCallback(myAddressCallback);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs for any granted request, including the phone call request code 2.
        isLocationPermission = true;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the location request marks denial; denying the phone call leaves the location
        // prompt available.
        if (requestCode == 1) {
            isLocationDenied = true;
        }
        // When a permission was permanently denied, the settings dialog lets the user enable it
        // manually.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //点禁止后弹出提示
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * No BaseView is supplied; this activity updates its views directly.
     */
    @Override
    public BaseView createView() {
        return null;
    }
}
