/*
 * Check-in screen for an offline course identified by the "id" extra. initView styles the check-in
 * button blue and shows the logged-in user's avatar, name and masked phone. It then asks for
 * fine-location permission. onResume, and closing the success dialog, reload the course details.
 * When those report the user as already checked in, the button turns grey, is disabled and reads
 * "已签到". Tapping the button posts a check-in. Success shows a bouncing dialog stamped with the
 * current time; error code 101055 hands off to CourseSignFailActivity and closes this screen.
 */
package com.welreno.gongjiangyun.activity.live;

import android.Manifest;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.davidsu.library.ShadowConfig;
import cn.davidsu.library.ShadowHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.ColumnCourseDetails;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.OtherException;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideUtils;

import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 签到页面
 */
public class CourseSignActivity extends BaseActiviy {

    /**
     * The check-in button; its background, enabled state and text change with the check-in status.
     */
    private TextView tv_sign;
    private TextView tv_time;
    private TextView tv_name;
    private TextView tv_address;
    private TextView tv_type;

    private TextView tv_nickName;
    private TextView tv_phone;
    private ImageView iv_head;

    private TextView tv_addressDesc;

    /**
     * Kept as the string from the extras and sent in both the details request and the check-in
     * request.
     */
    private String courseId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coursesign;
    }

    @Override
    public void initView() {
        setTitle("签到");

        tv_sign = (TextView) findViewById(R.id.tv_sign);

        courseId = getIntent().getExtras().getString("id");
        // setSignBg draws on tv_sign, so it must run after tv_sign is looked up.
        setSignBg();

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_type = (TextView) findViewById(R.id.tv_type);

        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        iv_head = (ImageView) findViewById(R.id.iv_head);

        tv_addressDesc = (TextView) findViewById(R.id.tv_addressDesc);

        GlideUtils.loadCircleImg(MyApp.loginInfo.getHeadImg(), iv_head);
        tv_nickName.setText(MyApp.loginInfo.getName());
        String userName = MyApp.loginInfo.getUserName();
        // Masks the middle four characters: "13812345678" becomes "138" + "****" + "5678". A name
        // of 7 characters or fewer leaves the phone view with its layout text.
        if (!TextUtils.isEmpty(userName) && userName.length() > 7) {
            tv_phone.setText(userName.substring(0, 3) + "****" + userName.substring(7));
        }
        tv_sign.setOnClickListener(this);

        // Only ensures the location permission is granted; no location is read in this screen.
        startLocation();
    }

    /**
     * Reloading on every resume refreshes the check-in status, for example after returning from
     * another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOffLineDetails();
    }

    private void setSignBg() {
        // Diagonal gradient from half-transparent to opaque blue across a 220×220 pixel square. It
        // is clamped to the end colours beyond that square, with a shadow offset 4dp right and
        // down.
        LinearGradient linearGradient = new LinearGradient(0, 0, 220, 220, new int[]{0x803272FA, 0xFF3272FA},
                new float[]{0, 1f}, Shader.TileMode.CLAMP);
        ShadowConfig.Builder builder = new ShadowConfig.Builder()
                .setGradientColorArray(new int[]{0x803272FA, 0xFF3272FA})
                .setLinearGradient(linearGradient)
                .setShadowColor(0x803272FA)
                .setRadius(DensityUtil.dip2px(MyApp.getContext(), 150))//圆角大小
                .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 4))
                .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 4));
        ShadowHelper.setShadowBgForView(tv_sign, builder);
    }

    /**
     * Grey variant of setSignBg, applied once the details say the user has already checked in.
     */
    private void setSignBg2() {
        LinearGradient linearGradient = new LinearGradient(0, 0, 220, 220, new int[]{0xFFC7C7C7, 0xFF999999},
                new float[]{0, 1f}, Shader.TileMode.CLAMP);
        ShadowConfig.Builder builder = new ShadowConfig.Builder()
                .setGradientColorArray(new int[]{0xFFC7C7C7, 0xFF999999})
                .setLinearGradient(linearGradient)
                .setShadowColor(0x80222222)
                .setRadius(DensityUtil.dip2px(MyApp.getContext(), 150))//圆角大小
                .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 4))
                .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 4));
        ShadowHelper.setShadowBgForView(tv_sign, builder);
    }

    /**
     * Fetches the offline course details for this user with a fixed courseType of 4. The result
     * fills the course fields and decides whether the button shows the checked-in state.
     */
    private void getOffLineDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("appUserId", getCurrentUserId());
        map.put("courseType", 4);

        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .getOfflineCourseDetails(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<ColumnCourseDetails>(this, true) {
                    @Override
                    protected void onSuccess(ColumnCourseDetails details) {
                        tv_address.setText("地点：" + details.getTrainAddr());

                        // For a time string of at least 16 characters, characters 0–9 and 11–15
                        // are shown around separators. A shorter or null value throws, is
                        // swallowed, and leaves the time line unchanged.
                        try {
                            tv_time.setText("时间：" + details.getCourseTime().substring(0, 10) + " | "
                                    + details.getCourseTime().substring(11, 16) + " | 讲师：" + details.getTeacherName());
                        } catch (Exception e) {

                        }
                        tv_name.setText(details.getCourseName());
                        tv_type.setText(details.getCourseTypeName());

                        // Only 1 switches to the checked-in look. Any other value leaves the
                        // button as it was, so nothing here re-enables it.
                        if (details.getIsSignUp() == 1) {
                            setSignBg2();
                            tv_sign.setEnabled(false);
                            tv_sign.setText("已签到");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if (view.getId() == R.id.tv_sign) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", getCurrentUserId());
            map.put("courseId", courseId);
            // Every tap sends status 1.
            map.put("status", 1);

            signUp(map);
        }
    }

    /**
     * Posts the check-in. Success shows the dialog; the error handler below picks out one code and
     * leaves the rest to BaseObserver.
     */
    private void signUp(Map<String, Object> map) {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .offlineCourseSignUp(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object o) {
                        showSuccessDialog();
                    }

                    // Only error code 101055 leads to the failure page and closes this one. Every
                    // other error is passed to the base handler.
                    @Override
                    public void onError(Throwable e) {
                        // The cast requires every error that reaches this handler to be an
                        // OtherException.
                        OtherException otherException = (OtherException) e;
                        if (otherException.getCode() == 101055) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", courseId);
                            bundle.putString("message", otherException.getMessage());
                            startActivity(CourseSignFailActivity.class, bundle);
                            finish();
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * Builds the success dialog from its own layout. Its close icon dismisses the dialog and
     * reloads the details, which is what switches the button to the checked-in state.
     */
    private void showSuccessDialog() {
        final MaterialDialog baseDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_signsucess,
                null, false);
        baseDialog.setContentView(contentView);
        TextView tv_time = (TextView) contentView.findViewById(R.id.tv_time);

        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismiss();
                getOffLineDetails();
            }
        });

        // Stamps the dialog with the device's current time at the moment it opens, formatted as
        // hours:minutes:seconds.
        tv_time.setText(DateUtils.getStrTime("HH:mm:ss"));
        baseDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
        baseDialog.show();
        // Pins the dialog window to the top of the screen; this is applied after show().
        baseDialog.getWindow().setGravity(Gravity.TOP);

        // Slides the content down from 200 pixels above its place, bouncing at the end over 400
        // ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, -200f, 0f);

        BounceInterpolator accelerateInterpolator = new BounceInterpolator();
        translateAnimation.setInterpolator(accelerateInterpolator);
        translateAnimation.setDuration(400);
        contentView.startAnimation(translateAnimation);
    }

    private void startLocation() {
        methodRequiresTwoPermission();
    }

    /**
     * The annotation's 1 matches the request code passed to requestPermissions. Once the user
     * grants access, EasyPermissions calls this method again, and the check then finds the
     * permission present and does nothing.
     */
    @AfterPermissionGranted(1)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "签到需要开启定位权限，鉴于您禁用相关权限，请手动设置开启权限",
                    1, perms);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * This screen builds no presenter, view or model, so each factory returns null.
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
}
