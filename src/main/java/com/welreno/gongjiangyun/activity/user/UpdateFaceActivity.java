/*
 * Lets the user view and replace a face photo. The current picture's address arrives in the "pic"
 * extra, is shown in iv_face, and is kept in localMediaList so it can be previewed. Tapping the
 * face area opens a photo dialog. A picked image is shown from its compressed path and uploaded as
 * multipart. The address the server returns then replaces localMediaList and is saved to the
 * user's profile by a second request. The two requests run in order, because updateInfo is only
 * called from the upload's success handler.
 */
package com.welreno.gongjiangyun.activity.user;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GlideEngine;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.TakePhotoUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpdateFaceActivity extends BaseActiviy {

    private RelativeLayout rl_updateFace;
    private ImageView iv_face;
    /**
     * Holds at most one entry, the current face picture, which checkHead previews. Each write
     * clears the list before adding, so index 0 is always the picture to show.
     */
    private List<LocalMedia> localMediaList = new ArrayList<>();
    /**
     * Address of the current face picture: first the "pic" extra, and after a successful upload
     * the value the server returns.
     */
    private String updateHead;

    @Override
    public int getLayoutId() {
        return R.layout.activity_updateface;
    }

    @Override
    public void initView() {
        setTitle("更新人脸");
        // Requires the launching intent to carry extras. An empty or missing "pic" leaves the list
        // empty and the image view unset.
        updateHead = getIntent().getExtras().getString("pic");
        rl_updateFace = (RelativeLayout) findViewById(R.id.rl_updateFace);
        iv_face = (ImageView) findViewById(R.id.iv_face);
        rl_updateFace.setOnClickListener(this);
        if (!TextUtils.isEmpty(updateHead)){
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(updateHead);
            localMediaList.clear();
            localMediaList.add(localMedia);
            GlideUtils.loadNoOptionsImg(updateHead,iv_face);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_updateFace) {
            //先判断是否存在原图，如果有原图，就进行图片预览
            boolean result = localMediaList != null && localMediaList.size() > 0;
            // The result flag tells TakePhotoUtils whether a current picture exists. checkHead,
            // the callback for viewing it, previews index 0 of localMediaList.
            TakePhotoUtils takePhotoUtils = new TakePhotoUtils(UpdateFaceActivity.this, new TakePhotoUtils.PhotoBack() {
                @Override
                public void onResult(List<LocalMedia> mediaList) {
                    // Only the first item's compressed path is used. An empty list or any failure
                    // is caught and reported with a message, and nothing is uploaded.
                    try {
                        // The view shows the new image before the upload finishes. localMediaList
                        // keeps the old entry until the upload succeeds.
                        GlideUtils.loadNoOptionsImg(mediaList.get(0).getCompressPath(), iv_face);
                        uploadImg(mediaList.get(0).getCompressPath());
                    } catch (Exception e) {
                        Toast.makeText(UpdateFaceActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void checkHead() {
                    //预览原图
                    PictureSelector.create(UpdateFaceActivity.this)
                            .themeStyle(R.style.picture_default_style)// xml设置主题
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 设置屏幕方向
                            .isNotPreviewDownload(false)// 预览中长按图片是否可以下载
                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                            .openExternalPreview(0, localMediaList);
                }
            }, result);
            takePhotoUtils.showPhotoDialog(1);
        }
    }


    /**
     * Sends the file as a multipart part named "file" under its own file name. On success, the
     * server's result turned to a string becomes the new picture address and is saved to the
     * profile with the user id.
     */
    private void uploadImg(String file) {
        File imgFile = new File(file);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", imgFile.getName(), requestBody);

        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .upload(part)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object result) {
                        updateHead = result.toString();
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(updateHead);
                        localMediaList.clear();
                        localMediaList.add(localMedia);
                        Map<String, Object> map = new HashMap<>();
                        map.put("appUserId", getAppUserId());
                        map.put("pic", updateHead);
                        updateInfo(map);
                    }
                });


    }

    /**
     * Saves appUserId and pic to the profile. Its success and completion handlers add nothing
     * beyond the base observer.
     */
    private void updateInfo(Map<String, Object> map) {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .updatePic(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    protected void onSuccess(Object result) {

                    }
                });
    }

    /**
     * No model or presenter; this screen calls the API directly.
     */
    @Override
    public BaseModel createModel() {
        return null;
    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
