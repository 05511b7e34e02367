/*
 * Records an internship check-in. initView shows the current time and either registers
 * addressCallback with LocationUtils2, when location permission is held, or requests permission
 * with code 1, which matches the @AfterPermissionGranted(1) annotation. Tapping the photo opens
 * the camera. Tapping sign either submits at once with an empty URL or first uploads the photo and
 * submits with the URL the upload returns. The callback is removed in onDestroy.
 */
package com.welreno.gongjiangyun.activity.practice;

import android.location.Address;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.Internship;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.GlideEngine;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.LocationUtils2;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 实习签到：当前时间、定位地址、备注和一张现场照片，照片先上传再提交签到
 */
public class PracticeSignActivity extends BaseActiviy {
    /**
     * Read from the "entity" extra, it supplies the internship and enterprise ids sent with the
     * sign-in.
     */
    private Internship entity;
    private TextView tv_address;
    private EditText et_content;
    private ImageView iv_photo;
    /**
     * Starts empty, so signing in before an address resolves sends an empty string rather than
     * null.
     */
    private String address = "";
    /**
     * Stays null until a photo is taken, and decides whether sign-in uploads first.
     */
    private String photoPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practicesign;
    }

    @Override
    public void initView() {
        setTitle("签到");
        entity = (Internship) getIntent().getSerializableExtra("entity");
        TextView tv_time = findViewById(R.id.tv_time);
        tv_time.setText(DateUtils.getStrTime("HH:mm"));
        tv_address = findViewById(R.id.tv_address);
        et_content = findViewById(R.id.et_content);
        iv_photo = findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        findViewById(R.id.tv_sign).setOnClickListener(this);
        methodRequiresPermission();
    }

    @AfterPermissionGranted(1)
    private void methodRequiresPermission() {
        // Only fine location is requested; the address comes from the callback once a place is
        // resolved.
        String[] perms = {"android.permission.ACCESS_FINE_LOCATION"};
        if (EasyPermissions.hasPermissions(this, perms)) {
            LocationUtils2.getInstance(MyApp.getContext()).setAddressCallback(addressCallback);
        } else {
            EasyPermissions.requestPermissions(this, "签到需要开启定位权限，鉴于您禁用相关权限，请手动设置开启权限", 1, perms);
        }
    }

    /**
     * Only the address is used; the raw latitude and longitude callback does nothing.
     */
    private LocationUtils2.AddressCallback addressCallback = new LocationUtils2.AddressCallback() {
        @Override
        public void onGetLocation(double lat, double lng) {
        }

        @Override
        public void onGetAddress(Address a) {
            // Joins the sub-locality and the feature name with no separator, treating a null part
            // as empty. For example, a sub-locality of "A" with a null feature name gives "A".
            address = (a.getSubLocality() == null ? "" : a.getSubLocality()) + (a.getFeatureName() == null ? "" : a.getFeatureName());
            tv_address.setText(address);
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_photo) {
            takePhoto();
        } else if (v.getId() == R.id.tv_sign) {
            // With no photo, the sign-in goes out with an empty URL and skips the upload.
            if (TextUtils.isEmpty(photoPath)) {
                saveSignIn("");
            } else {
                upload();
            }
        }
    }

    private void takePhoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .compress(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        LocalMedia media = result.get(0);
                        // Prefers the compressed file when the picker compressed it, since
                        // compress(true) is requested above.
                        photoPath = media.isCompressed() ? media.getCompressPath() : media.getPath();
                        GlideUtils.loadRoundedImg(PracticeSignActivity.this, photoPath, iv_photo, 4);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void upload() {
        // Sends the whole file as the multipart part "file" under its own file name. The upload's
        // result, turned into a string, becomes the URL for saveSignIn.
        File file = new File(photoPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .upload(part)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object url) {
                        saveSignIn(url.toString());
                    }
                });
    }

    private void saveSignIn(String url) {
        Map<String, Object> map = new HashMap<>();
        // The student and school ids come from MyApp.loginInfo. The content is whatever the user
        // typed, and may be empty.
        map.put("studentId", MyApp.loginInfo.getStudentId());
        map.put("schoolId", MyApp.loginInfo.getSchoolId());
        map.put("internshipId", entity.getInternshipId());
        map.put("enterpriseId", entity.getEnterpriseId());
        map.put("address", address);
        map.put("content", et_content.getText().toString());
        map.put("url", url);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .saveSignIn(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResultOrEmptyString())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtils.showShort("签到成功");
                        // The page closes only after the server accepts the sign-in. On failure it
                        // stays open, so the user can retry.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the LocationUtils2 instance, obtained with the application
        // context, from calling back into this finished page.
        LocationUtils2.getInstance(MyApp.getContext()).removeAddressCallback(addressCallback);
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
