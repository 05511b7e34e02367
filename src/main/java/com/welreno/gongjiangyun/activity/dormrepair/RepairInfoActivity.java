/*
 * Collects a campus repair report (phone, location, description, a repair type picked from a list
 * fetched at startup, and up to three photos) and submits it to the server. initView wires the
 * views, builds the photo grid and the type dialog, and requests the type list. The commit click
 * validates the form, fills the shared params map and uploads the photos: one request for a single
 * photo, or requests chained one after another for several. Only after the uploads finish does
 * addRepair post the report. On success it opens the repair record screen and closes this one.
 */
package com.welreno.gongjiangyun.activity.dormrepair;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.GridImageAdapter;
import com.welreno.gongjiangyun.entity.IndentityList;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.AccountValidatorUtil;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.FullyGridLayoutManager;
import com.welreno.gongjiangyun.utils.GlideEngine;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.dialog.DictBottomSelectDialog;
import com.welreno.gongjiangyun.utils.dialog.PhotoSelectDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @describe：报修信息
 */
public class RepairInfoActivity extends BaseActiviy {

    /**
     * Log tag for the picker result dumps and for the joined image URL string logged before
     * submission.
     */
    private String TAG = RepairInfoActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private GridImageAdapter mAdapter;
    private PhotoSelectDialog photoSelectDialog;
    /**
     * Photos picked through the camera or gallery, appended in pick order. Its size decides what
     * commit does: zero blocks submission, one goes through uploadImg and more go through
     * uploadImgs. The compressed file of each entry is what gets uploaded.
     */
    private List<LocalMedia> data = new ArrayList<>();
    /**
     * Picker theme filled in by getWhiteStyle, which initRecycle calls. It is read by the camera
     * picker, the gallery picker and the full-screen preview.
     */
    private PictureParameterStyle mPictureParameterStyle;
    //裁剪参数
    private PictureCropParameterStyle mCropParameterStyle;
    //动画效果
    private PictureWindowAnimationStyle mWindowAnimationStyle;
    private TextView tv_type, tv_commit;
    private EditText et_address, et_phone, et_content;
    /**
     * Bottom sheet listing repair types. Its listener, set in initTypeDialog, writes the chosen
     * code into params and shows the chosen name in tv_type.
     */
    private DictBottomSelectDialog bottomSelectDialog;
    /**
     * Repair types from the getTypes response. It is null until that request succeeds, and it is
     * handed to the type dialog each time the dialog opens.
     */
    private List<IndentityList.AppYonghurenzhengBean> appYonghurenzhengBeans;
    /**
     * Body of the addRepair request, kept as a field across clicks. repairType comes from the type
     * dialog, the form fields are added on commit, and imgUrl is added by the upload callbacks. A
     * later commit overwrites the same keys rather than starting from an empty map.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * Shows how many characters the description holds, out of 100.
     */
    private TextView tv_count;
    private int index;


    /**
     * Layout whose ids are looked up in initView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_repairinfo;
    }

    /**
     * Returns null, as do createView and createPresenter. This screen calls ApiService directly
     * instead of going through an MVP model or presenter.
     */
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

    /**
     * Returns the activity itself, so drawable and colour lookups resolve against this screen.
     */
    public Context getContext() {
        return this;
    }

    /**
     * Order matters here. The type dialog and its listener exist before getTypes starts its async
     * request, and initRecycle builds the picker style before any picker or preview can be opened.
     */
    @Override
    public void initView() {
        setTitle("校园报修");
        mRecyclerView = findViewById(R.id.recyclerView);
        tv_type = findViewById(R.id.tv_type);
        tv_commit = findViewById(R.id.tv_commit);
        ButtonBgUtils.setSelectBg(tv_commit);
        et_phone = findViewById(R.id.et_phone);
        et_address = findViewById(R.id.et_address);
        et_content = findViewById(R.id.et_content);
        tv_count = findViewById(R.id.tv_count);


        tv_type.setOnClickListener(this);
        tv_commit.setOnClickListener(this);


        // The title bar's right icon shows the record image. Its click goes through onClick and
        // opens the repair record list.
        getIv_rightIcon().setImageDrawable(getContext().getDrawable(R.mipmap.icon_record));
        getIv_rightIcon().setVisibility(View.VISIBLE);
        getIv_rightIcon().setOnClickListener(this);

        initRecycle();

        initTypeDialog();
        // Asynchronous: if the user opens the type dialog before this returns,
        // appYonghurenzhengBeans is still null when it is passed to the dialog.
        getTypes();

        // Prefills the phone field with the stored "userName" preference, defaulting to an empty
        // string when none is saved.
        et_phone.setText((String) SPUtils.get("userName", ""));


        // Only afterTextChanged does work: it writes the current length over 100, so 37 typed
        // characters show "37/100".
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tv_count.setText(editable.length()+"/100");

            }
        });
    }

    /**
     * Runs the base class handling first, then drops the click entirely when
     * ButtonUtils.isFastDoubleClick reports true. This prevents a rapid second tap from reaching
     * the commit branch.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (ButtonUtils.isFastDoubleClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.iv_rightIcon:
                startActivity(RepairRecordActivity.class);
                break;
            case R.id.tv_type:
                // The dialog is shown first and then given the list, so each opening picks up
                // whatever getTypes has stored by then.
                bottomSelectDialog.show();
                bottomSelectDialog.setData(appYonghurenzhengBeans);
                break;
            case R.id.tv_commit:

                // Checks run in this order: phone, address, description, type label, photos. The
                // first failing check shows a toast and returns before params is touched, so
                // nothing is uploaded.
                if (!AccountValidatorUtil.isMobile(et_phone.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(et_address.getText())) {
                    ToastUtils.showShort("请输入报修地点");
                    return;
                }
                if (TextUtils.isEmpty(et_content.getText())) {
                    ToastUtils.showShort("请输入问题描述");
                    return;
                }
                if (TextUtils.isEmpty(tv_type.getText())) {
                    ToastUtils.showShort("请选择报修类型");
                    return;
                }
                if (data.size() == 0) {
                    ToastUtils.showShort("请上传报修内容图片");
                    return;
                }
                //如果上传一张图片就用单个图片上传的接口
                params.put("status", 0);
                // An isAuth of 1 marks the user as a student: roleType 0 with the student id. Any
                // other value is treated as a teacher: roleType 1 with the teacher id.
                if (MyApp.loginInfo.getIsAuth() == 1) {
                    //学生
                    params.put("roleType", 0);
                    params.put("repairId", MyApp.loginInfo.getStudentId());
                } else {
                    //老师
                    params.put("roleType", 1);
                    params.put("repairId", MyApp.loginInfo.getTeacherId());
                }
                // The school and name come from the login info, and the location, phone and
                // description are read from the form at commit time. repairType is already in
                // params from the dialog.
                params.put("schoolId", MyApp.loginInfo.getSchoolId());
                params.put("location", et_address.getText().toString());
                params.put("repairPhone", et_phone.getText().toString());
                params.put("content", et_content.getText().toString());
                params.put("repairName", MyApp.loginInfo.getName());

                // Exactly one photo uses the single-file upload, which stores the server's reply
                // as imgUrl directly. Two or three use uploadImgs, which joins the replies with
                // commas. Both read the compressed path, because the pickers compress every image.
                if (data.size() == 1) {

                    uploadImg(data.get(0).getCompressPath());
                } else {

                    uploadImgs(data);
                }
                break;
        }
    }

    /**
     * The selection listener stores the bean's code under "repairType" and puts its name in
     * tv_type. The type check in onClick looks at that label.
     */
    private void initTypeDialog() {
        bottomSelectDialog = new DictBottomSelectDialog(RepairInfoActivity.this);
        bottomSelectDialog.setSelectListener(new DictBottomSelectDialog.SelectListener() {
            @Override
            public void select(IndentityList.AppYonghurenzhengBean code) {
                params.put("repairType", code.getCode());
                tv_type.setText(code.getName());
            }
        });
    }

    //获取报修类型
    private void getTypes() {
        // A local map that shadows the params field, so the dictionary query keys never end up in
        // the repair submission.
        Map<String, Object> params = new HashMap<>();
        params.put("types", "repairType");
        params.put("schoolId", MyApp.loginInfo.getSchoolId());
        // Requests the "repairType" dictionary for the user's school. Only the getRepairType list
        // of the response is kept, for the type dialog.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getDictTree(params)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<IndentityList>(this, false) {
                    @Override
                    protected void onSuccess(IndentityList o) {
                        appYonghurenzhengBeans = o.getRepairType();
                    }
                });
    }

    //多张图片上传
    String imgUrl = null;

    /**
     * Builds one multipart upload request per photo, each sending the compressed file under the
     * form field "file" with the file's own name. The requests are then chained so they run one at
     * a time.
     */
    private void uploadImgs(List<LocalMedia> images) {
        final List<ObservableSource> requests = new ArrayList<>(); // 请求集合
        // 开始添加上传的任务
        for (int i = 0; i < images.size(); i++) {
            File file = new File(images.get(i).getCompressPath());
            // The whole file is sent as the part body with the generic multipart/form-data media
            // type.
            RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part imageBodyPart = MultipartBody.Part.createFormData("file", file.getName(), imageBody);
            requests.add(RetrofitServiceManager.getInstance(this).creat(ApiService.class).upload(imageBodyPart));
        }
        // Cleared before subscribing so URLs from an earlier, failed attempt are not carried into
        // this submission.
        imgUrl = "";
        // Only two shapes are built: the first two requests when there are two pictures, otherwise
        // all requests in the list.
        if (images.size() == 2) {
            // concatArray subscribes the second upload only after the first completes, so replies
            // arrive in photo order. The scheduler and result-unwrapping transformers apply to the
            // combined stream.
            Observable.concatArray(requests.get(0), requests.get(1))
                    .compose(RxUtils.rxSchedulerHelper())
                    .compose(RxUtils.handleResult())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // Each reply's string is appended with a trailing comma. For replies
                            // "a.jpg" then "b.jpg" this gives "a.jpg,b.jpg,".
                            imgUrl = imgUrl + o.toString() + ",";

                        }

                        @Override
                        public void onError(Throwable e) {
                            // After an error the stream emits nothing more and onComplete is not
                            // called, so addRepair is never reached and the user must tap commit
                            // again.
                            ToastUtils.showShort("图片上传失败，请重试");
                        }

                        @Override
                        public void onComplete() {
                            LogUtil.e(TAG, imgUrl);
                            // Drops the final comma, turning "a.jpg,b.jpg," into "a.jpg,b.jpg"
                            // before submitting.
                            params.put("imgUrl", imgUrl.substring(0, imgUrl.length() - 1));
                            addRepair();

                        }
                    });
        } else {
            // Chains every request in the list, in photo order. With three photos the three
            // uploads run one after another and three replies are appended.
            Observable.concatArray(requests.toArray(new ObservableSource[0]))
                    .compose(RxUtils.rxSchedulerHelper())
                    .compose(RxUtils.handleResult())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // Same accumulation as the two-photo branch: each reply plus a comma.
                            imgUrl = imgUrl + o.toString() + ",";

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An upload failure ends the chain here, so no report is submitted.
                            ToastUtils.showShort("图片上传失败，请重试");
                        }

                        @Override
                        public void onComplete() {
                            // 去掉末尾多余的逗号
                            params.put("imgUrl", imgUrl.isEmpty() ? imgUrl : imgUrl.substring(0, imgUrl.length() - 1));
                            // Reached only after every upload in the chain has emitted and
                            // completed, so params already holds the full imgUrl.
                            addRepair();

                        }
                    });
        }
    }

    //单张图片上传
    private void uploadImg(String url) {
        // The loading indicator is hidden either by this method's onError or by addRepair's
        // success or error callbacks.
        showLoading();
        File file = new File(url);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part imageBodyPart = MultipartBody.Part.createFormData("file", file.getName(), imageBody);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).upload(imageBodyPart);
        // The reply's string becomes imgUrl unchanged, with no comma handling, and the report is
        // submitted straight away.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).upload(imageBodyPart)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object o) {
                        params.put("imgUrl", o.toString());
                        addRepair();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets BaseObserver handle the error first, then removes the loading
                        // indicator shown at the start of the upload.
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    //添加报修
    private void addRepair() {

        // Posts the shared params map. On success it hides loading, confirms with a toast, opens
        // the record list and finishes, so pressing back does not return to the filled-in form.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).addRepair(params)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object o) {
                        hideLoading();
                        ToastUtils.showShort("报修信息提交成功");
                        startActivity(RepairRecordActivity.class);
                        finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * Called when the grid's add tile is tapped, and opens the camera-or-gallery choice.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            showPhotoDialog();
        }
    };

    //图片点击操作
    private void initRecycle() {
        // Three-column grid with 8dp spacing between cells.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(RepairInfoActivity.this, onAddPicClickListener);
        // The adapter is capped at three photos, matching the maxSelectNum of 3 given to each
        // picker.
        mAdapter.setSelectMax(3);
        mRecyclerView.setAdapter(mAdapter);
        // Builds mPictureParameterStyle here because the preview below and both pickers read it.
        getWhiteStyle();
        // Opens a full-screen preview of the adapter's current list, starting at the tapped
        // position. Nothing happens when the list is empty.
        mAdapter.setOnItemClickListener((position, v) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                PictureMimeType.getMimeType(media.getMimeType());
                PictureSelector.create(RepairInfoActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)// 支持旋转
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList);
            }

        });
    }


    //选择上传方式对话框
    private void showPhotoDialog() {
        // The dialog and its listener are created once, on first use. Later calls only show the
        // existing instance again.
        if (photoSelectDialog == null) {
            photoSelectDialog = new PhotoSelectDialog(RepairInfoActivity.this, false);
            photoSelectDialog.show();
            photoSelectDialog.setDialogListener(new PhotoSelectDialog.DialogListener() {
                @Override
                public void click(int type) {
                    // Type 1 opens the camera, type 2 opens the gallery, and any other value does
                    // nothing.
                    switch (type) {
                        case 1:
                            //从拍照中获取
                            PictureSelector.create(RepairInfoActivity.this)
                                    .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                    .setPictureStyle(mPictureParameterStyle)// 动态自定义相册主题
                                    .maxSelectNum(3)
                                    .minSelectNum(1)
                                    .compress(true)//是否压缩
                                    .compressQuality(80)
                                    .synOrAsy(true)//同步压缩
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(List<LocalMedia> result) {
                                            for (LocalMedia media : result) {
                                                Log.i(TAG, "是否压缩:" + media.isCompressed());
                                                Log.i(TAG, "压缩:" + media.getCompressPath());
                                                Log.i(TAG, "原图:" + media.getPath());
                                                Log.i(TAG, "是否裁剪:" + media.isCut());
                                                Log.i(TAG, "裁剪:" + media.getCutPath());
                                                Log.i(TAG, "是否开启原图:" + media.isOriginal());
                                                Log.i(TAG, "原图路径:" + media.getOriginalPath());
                                                Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                                                Log.i(TAG, "Size: " + media.getSize());
                                            }
                                            // Results are appended rather than replacing data, so
                                            // picks accumulate: picking two and then one leaves
                                            // three. The adapter is then given the same list and
                                            // redrawn.
                                            data.addAll(result);
                                            mAdapter.setList(data);
                                            mAdapter.notifyDataSetChanged();

                                        }

                                        @Override
                                        public void onCancel() {
                                            // 取消
                                            Log.i(TAG, "PictureSelector Cancel");
                                        }
                                    });
                            break;
                        // Same settings as the camera branch, but the images come from the device
                        // gallery.
                        case 2:
                            //选择从相册中获取
                            PictureSelector.create(RepairInfoActivity.this)
                                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                                    .setPictureStyle(mPictureParameterStyle)
                                    .maxSelectNum(3)
                                    .minSelectNum(1)
                                    .compress(true)//是否压缩
                                    .compressQuality(80)
                                    .synOrAsy(true)//同步压缩
                                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(List<LocalMedia> result) {
                                            for (LocalMedia media : result) {
                                                Log.i(TAG, "是否压缩:" + media.isCompressed());
                                                Log.i(TAG, "压缩:" + media.getCompressPath());
                                                Log.i(TAG, "原图:" + media.getPath());
                                                Log.i(TAG, "是否裁剪:" + media.isCut());
                                                Log.i(TAG, "裁剪:" + media.getCutPath());
                                                Log.i(TAG, "是否开启原图:" + media.isOriginal());
                                                Log.i(TAG, "原图路径:" + media.getOriginalPath());
                                                Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                                                Log.i(TAG, "Size: " + media.getSize());
                                            }
                                            // Appends the gallery results to data and refreshes
                                            // the grid, exactly as the camera branch does.
                                            data.addAll(result);
                                            mAdapter.setList(data);
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onCancel() {
                                            // 取消
                                            Log.i(TAG, "PictureSelector Cancel");
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            photoSelectDialog.show();
        }
    }

    //图片选择器样式(白色)
    private void getWhiteStyle() {
        // Builds the white picker theme: white status and title bars, dark title text, orange
        // arrows and accents, and a shown delete button in the external preview. It also creates
        // the crop screen colours, using white bars with black text and the same status bar font
        // switch.
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        // 相册列表标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.mipmap.ic_orange_arrow_up;
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.mipmap.ic_orange_arrow_down;
        // 相册文件夹列表选中图标样式
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.mipmap.ic_back_arrow;
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(getContext(), R.color.app_color_black);
        // 相册右侧取消按钮字体颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(getContext(), R.color.app_color_black);
        // 相册列表勾选图片样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa);
        // 图片列表数字选择样式背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 预览按钮可点击时字体颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa632d);
        // 预览按钮不可点击时字体颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_9b);
        // 已完成按钮字体颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa632d);
        // 未完成按钮字体颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_9b);
        // 预览页面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_white);
        // 预览界面原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        // 预览界面原图字体颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(getContext(), R.color.app_color_53575e);
        // 外部预览删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        // 外部预览是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // 设置裁剪界面样式
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_white),
                ContextCompat.getColor(this, R.color.app_color_white),
                ContextCompat.getColor(this, R.color.app_color_black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }
}
