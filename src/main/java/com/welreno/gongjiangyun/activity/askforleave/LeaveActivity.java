/*
 * Collects a student's leave request (type, hour-precise start and end, reason, approving teacher,
 * agreement consent and up to three proof photos) and submits it. initView wires the views, then
 * fetches the leave types and teacher list into fields that one shared bottom dialog later offers
 * for selection. Each input change runs checkParams, which enables and recolours the submit
 * button. On submit the form is copied into params. If there are photos, they are uploaded first
 * and their returned values are stored under proveImg. Only then does upLeaveInfo post the
 * request, so the leave post never runs before its uploads succeed.
 */
package com.welreno.gongjiangyun.activity.askforleave;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.BridgeWebViewActivity;
import com.welreno.gongjiangyun.adapter.GridImageAdapter;
import com.welreno.gongjiangyun.entity.DictBean;
import com.welreno.gongjiangyun.entity.LeaveDict;
import com.welreno.gongjiangyun.entity.LeaveTeacher;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.FullyGridLayoutManager;
import com.welreno.gongjiangyun.utils.GlideEngine;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.dialog.BottomSelectDialog;
import com.welreno.gongjiangyun.utils.dialog.PhotoSelectDialog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LeaveActivity extends BaseActiviy {

    /**
     * Form fields whose displayed text doubles as form state: checkParams tests them for
     * emptiness, and the submit handler reads them back as request values.
     */
    private TextView tv_leaveType, tv_startTime, tv_endTime, tv_inputCount, tv_leaveTeacher, tv_commit,tv_stuleavexy;
    private EditText et_reason;
    private BottomSelectDialog dialog;
    /**
     * Filled asynchronously by getLeaveType; stays null until that request succeeds, which is why
     * the type click handler checks for null and empty.
     */
    private List<DictBean> leaveTypes;
    /**
     * Filled asynchronously by getLeaveTeacher; null until then, so the teacher click handler
     * guards against null and empty before opening the dialog.
     */
    private List<LeaveTeacher> teachers;
    private String TAG = LeaveActivity.class.getSimpleName();
    /**
     * Request body for the leave post. It is replaced on each submit, and the upload callbacks add
     * proveImg to it before upLeaveInfo sends it.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Key of the chosen leave type, set by the dialog listener alongside the visible label in
     * tv_leaveType.
     */
    private String leaveTypeId;

    /**
     * Id of the chosen teacher; it stays 0 until a teacher is picked, but checkParams blocks
     * submit while the teacher label is empty.
     */
    private int teacherId;

    private RecyclerView recyclerView;

    private GridImageAdapter mAdapter;
    private PhotoSelectDialog photoSelectDialog;
    private PictureParameterStyle mPictureParameterStyle;
    private PictureWindowAnimationStyle mWindowAnimationStyle;
    private PictureCropParameterStyle mCropParameterStyle;

    /**
     * The activity's own list of picked photos; picker results are appended here and then pushed
     * into the adapter with setList, and submit reads it to decide how many uploads to run.
     */
    private List<LocalMedia> data = new ArrayList<>();
    private CheckBox cb_xy;

    /**
     * Runs the setup in order: views and click listeners first, then the selection dialog, so its
     * listener exists before any data arrives, then the two lookups, and finally the photo grid.
     */
    @Override
    public void initView() {
        setTitle("请假");
        tv_leaveType = findViewById(R.id.tv_leaveType);
        tv_leaveType.setOnClickListener(this);
        tv_startTime = findViewById(R.id.tv_startTime);
        tv_endTime = findViewById(R.id.tv_endTime);
        et_reason = findViewById(R.id.et_reason);
        tv_inputCount = findViewById(R.id.tv_inputCount);
        tv_leaveTeacher = findViewById(R.id.tv_leaveTeacher);
        tv_commit = findViewById(R.id.tv_commit);
        cb_xy = findViewById(R.id.cb_xy);
        tv_stuleavexy=findViewById(R.id.tv_stuleavexy);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.tv_qjlc).setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        tv_startTime.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_leaveTeacher.setOnClickListener(this);
        tv_stuleavexy.setOnClickListener(this);
        getIv_rightIcon().setImageDrawable(getDrawable(R.mipmap.icon_record));
        getIv_rightIcon().setVisibility(View.VISIBLE);
        getIv_rightIcon().setOnClickListener(this);

        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the typed length against a limit of 100, e.g. 37 characters shows
                // "37/100", then re-checks the form without a toast so the button tracks the
                // reason field.
                tv_inputCount.setText(editable.length() + "/100");
                checkParams(false);
            }
        });

        // Ticking or unticking the agreement box is one of the submit conditions, so the form is
        // re-validated silently on each change.
        cb_xy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkParams(false);
            }
        });

        initDialog();
        getLeaveTeacher();
        getLeaveType();
        initRecycle();
    }


    /**
     * Re-evaluates the form whenever the screen comes back to the foreground and sets the submit
     * background to the valid or invalid colour pair that checkParams uses.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (checkParams(false)){
            ButtonBgUtils.setBg(tv_commit, 4, 0xffff1717, 0x80ff1717);
        }else {
            ButtonBgUtils.setBg(tv_commit, 4, 0xfffd7373, 0x80ff1717);
        }
    }

    /**
     * Single click dispatcher for every view given this activity as listener, including the title
     * bar's right icon that opens the leave record screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_rightIcon:
                startActivity(LeaveRecordActivity.class);
                break;
            // The dialog is only shown once getLeaveType has delivered a non-empty list; otherwise
            // a toast reports that no types were found.
            case R.id.tv_leaveType:
                if (leaveTypes != null && leaveTypes.size() > 0) {
                    dialog.show();
                    dialog.setDictBeanData(leaveTypes, 2);
                } else {
                    ToastUtils.showShort("没有查询到相关类型信息");
                }
                break;
            case R.id.tv_startTime:
                // Upper bound for the start picker: one year from now. The lower bound is the
                // current moment.
                Calendar selected2 = Calendar.getInstance();
                selected2.add(Calendar.YEAR, 1);

                TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Rejects a start earlier than now and shows a toast instead. An accepted
                        // start is kept in startDate for the end picker's range.
                        if (!date.before(new Date())){
                            startDate = date;
                            // The picker is set to year, month, day and hour only, so the text is
                            // shown with minutes fixed at 00, e.g. hour 14 displays as "...
                            // 14:00".
                            tv_startTime.setText(DateUtils.timeStamp2Date(date.getTime(), "yyyy-MM-dd HH:00"));
                            // Clearing the end forces the user to pick it again, so an end chosen
                            // against an older start cannot survive a start change.
                            tv_endTime.setText("");
                            checkParams(false);
                        }else {
                            ToastUtils.showShort("开始时间不能小于当前时间");
                        }

                    }
                });
                pvTime.setType(new boolean[]{true, true, true, true, false, false})
                        .setTitleText("请选择时间")
                        .setRangDate(Calendar.getInstance(), selected2) //起始终止年月日设定
                        .setCancelColor(0xff999999)
                        .build().show();
                break;

            // The end picker needs startDate, so it refuses to open until a start has been shown
            // in tv_startTime.
            case R.id.tv_endTime:
                if (TextUtils.isEmpty(tv_startTime.getText())){
                    ToastUtils.showShort("请先选择开始时间");
                    return;
                }

                // Earliest allowed end: one hour after the start, e.g. a 09:00 start allows 10:00
                // at the soonest.
                Calendar selected = Calendar.getInstance();
                selected.setTime(startDate);
                selected.add(Calendar.HOUR,1);

                // Latest allowed end: one year after the chosen start.
                Calendar selected3 = Calendar.getInstance();
                selected3.setTime(startDate);
                selected3.add(Calendar.YEAR, 1);
                TimePickerBuilder pvEndTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Re-checks the one-hour minimum on the returned date, and shows a toast
                        // when the pick is earlier than start plus one hour.
                        if (!date.before(selected.getTime())){
                            tv_endTime.setText(DateUtils.timeStamp2Date(date.getTime(), "yyyy-MM-dd HH:00"));
                            checkParams(false);
                        }else {
                            ToastUtils.showShort("请假时长不能少于一个小时");
                        }

                    }
                });
                pvEndTime.setType(new boolean[]{true, true, true, true, false, false})
                        .setTitleText("请选择时间")
                        .setRangDate(selected, selected3) //起始终止年月日设定
                        .isCenterLabel(true)
                        .setCancelColor(0xff999999)
                        .build().show();
                break;
            case R.id.tv_commit:
                // Ignores a rapid repeated tap so the same request is not built and sent twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return;
                }
                // Validates with toasts, so the user sees the first missing item in form order.
                if (checkParams(true)) {
                    // A fresh map each submit drops any proveImg left from an earlier attempt, so
                    // it is only present when this attempt's uploads succeed.
                    params = new HashMap<>();
                    params.put("studentId", MyApp.loginInfo.getStudentId());
                    params.put("schoolId", MyApp.loginInfo.getSchoolId());
                    params.put("teacherId", teacherId);
                    params.put("teacherName", tv_leaveTeacher.getText().toString());
                    params.put("leaveType", leaveTypeId);
                    params.put("remarks", et_reason.getText().toString());

                    // Appending ":00" turns the displayed "yyyy-MM-dd HH:00" into a full
                    // "yyyy-MM-dd HH:00:00" timestamp for the request.
                    params.put("leaveStartTime", tv_startTime.getText().toString()+":00");
                    params.put("leaveEndTime", tv_endTime.getText().toString()+":00");

                    // With no photos the leave is posted directly. One photo uses the
                    // single-upload path, and two or more go through uploadImgs, which chains the
                    // uploads before posting.
                    if (data == null || data.size() == 0) {
                        upLeaveInfo();
                    } else {
                        if (data.size() == 1) {
                            uploadImg(data.get(0).getCompressPath());
                        } else {
                            uploadImgs(data);
                        }
                    }
                }
                break;
            // Reuses the same bottom dialog as the leave type; the listener in initDialog tells
            // the two apart by the selected object's class.
            case R.id.tv_leaveTeacher:
                if (teachers != null && teachers.size() > 0) {
                    dialog.show();
                    dialog.setLeaveTeacherData(teachers, 1);
                } else {
                    ToastUtils.showShort("没有查询到相关老师信息");
                }
                break;

            // Both info links open in the in-app web view screen, with the page title and address
            // passed in a Bundle.
            case R.id.tv_qjlc:
                Bundle bundle = new Bundle();
                bundle.putString("title", "请假流程");
                bundle.putString("url", "http://m.portal.example/static/leave_guide/index.html");
                startActivity(BridgeWebViewActivity.class, bundle);
                break;
            case R.id.tv_stuleavexy:{
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "请假免责协议");
                bundle1.putString("url", "http://sit.portal-test.example/static/leave_agreement/index.html");
                startActivity(BridgeWebViewActivity.class, bundle1);
            }
                break;
            default:
                break;
        }
    }

    /**
     * Start time picked in the start picker. It is read by the end picker to set its allowed range
     * and is only set once a start passes the not-in-the-past check.
     */
    private Date startDate;

    /**
     * Posts params as the leave application. On success it opens the record list and finishes this
     * screen, so going back does not return to the submitted form.
     */
    private void upLeaveInfo() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .applyLeave(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtils.showShort("请假申请成功！");
                        startActivity(LeaveRecordActivity.class);
                        finish();
                    }
                });
    }

    /**
     * Checks the fields in a fixed order: type, start, end, reason, teacher, agreement. It stops
     * at the first empty one, showing its toast only when isToast is true, and paints the invalid
     * background. It returns true and re-enables submit only when all pass.
     */
    private boolean checkParams(boolean isToast) {
        // Disables submit up front so that every early return leaves it disabled; only the
        // all-pass path turns it back on.
        tv_commit.setEnabled(false);
        if (TextUtils.isEmpty(tv_leaveType.getText())) {
            if (isToast){
                ToastUtils.showShort("请选择请假类型");
            }
            ButtonBgUtils.setBg(tv_commit, 4, 0xfffd7373, 0x80ff1717);
            return false;
        }else if (TextUtils.isEmpty(tv_startTime.getText())) {
            if (isToast){
                ToastUtils.showShort("请选择开始时间");
            }
            ButtonBgUtils.setBg(tv_commit, 4, 0xfffd7373, 0x80ff1717);
            return false;
        }else if (TextUtils.isEmpty(tv_endTime.getText())) {
            if (isToast){
                ToastUtils.showShort("请选择结束时间");
            }
            ButtonBgUtils.setBg(tv_commit, 4, 0xfffd7373, 0x80ff1717);
            return false;
        }else if (TextUtils.isEmpty(et_reason.getText())) {
            if (isToast){
                ToastUtils.showShort("请填写请假原因");
            }
            ButtonBgUtils.setBg(tv_commit, 4, 0xfffd7373, 0x80ff1717);
            return false;
        }else if (TextUtils.isEmpty(tv_leaveTeacher.getText())) {
            if (isToast){
                ToastUtils.showShort("请选择请假老师");
            }
            ButtonBgUtils.setBg(tv_commit, 4, 0xfffd7373, 0x80ff1717);
            return false;
        }else if(cb_xy.isChecked()==false){
            if (isToast){
                ToastUtils.showShort("请勾选学生请假免责协议");
            }
            ButtonBgUtils.setBg(tv_commit, 4, 0xfffd7373, 0x80ff1717);
            return false;
        }
        tv_commit.setEnabled(true);
        ButtonBgUtils.setBg(tv_commit, 4, 0xffff1717, 0x80ff1717);
        return true;
    }

    /**
     * Creates the single bottom dialog shared by the type and teacher pickers. Its listener
     * receives whichever item was chosen.
     */
    private void initDialog() {
        dialog = new BottomSelectDialog(this);
        dialog.setLeaveSelectListener(new BottomSelectDialog.LeaveSelectListener() {
            @Override
            public void select(Object o) {
                // A DictBean is a leave type: its value is shown and its key kept for the request.
                // A LeaveTeacher sets the teacher name and id instead.
                if (o instanceof DictBean) {
                    tv_leaveType.setText(((DictBean) o).getValue());
                    leaveTypeId = ((DictBean) o).getKey();
                } else if (o instanceof LeaveTeacher){
                    tv_leaveTeacher.setText(((LeaveTeacher) o).getTeacherName());
                    teacherId = ((LeaveTeacher) o).getTeacherId();
                }
                // Re-validates after any selection so the button reflects the new field.
                checkParams(false);
            }
        });
    }

    /**
     * Requests the leave-type dictionary for the logged-in user's school. The result only fills
     * leaveTypes and is not shown until the type field is tapped.
     */
    private void getLeaveType() {
        Map<String, Object> params = new HashMap<>();
        params.put("types", "leaveType");
        params.put("schoolId", MyApp.loginInfo.getSchoolId());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getLeaveType(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<LeaveDict>(this, false) {
                    @Override
                    protected void onSuccess(LeaveDict dictBeans) {
                        leaveTypes = dictBeans.getLeaveType();
                    }
                });
    }

    /**
     * Fetches the teachers available to the logged-in student, whose id is sent as a string. The
     * list is stored for the teacher picker.
     */
    private void getLeaveTeacher() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getLeaveTeacher(MyApp.loginInfo.getStudentId() + "")
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<LeaveTeacher>>(this, false) {
                    @Override
                    protected void onSuccess(List<LeaveTeacher> leaveTeachers) {
                        teachers = leaveTeachers;
                    }
                });
    }


    /**
     * Builds one upload observable per photo from its compressed path, then runs them one after
     * another with concatArray. The returned values therefore arrive in photo order and are joined
     * with commas into proveImg.
     */
    private void uploadImgs(List<LocalMedia> data) {
        List requests = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            File file = new File(data.get(i).getCompressPath());
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part photo = MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);
            requests.add(RetrofitServiceManager.getInstance(this).creat(ApiService.class).upload(photo));
        }
        // Resets the shared accumulator so values from a previous submit are not carried into this
        // one.
        imgUrl = "";
        // Exactly two photos uses a two-element chain; the other branch reads three requests,
        // matching the grid's maximum of three.
        if (data.size() == 2) {
            Observable.concatArray((ObservableSource) requests.get(0), (ObservableSource) requests.get(1))
                    .compose(RxUtils.rxSchedulerHelper())
                    .compose(RxUtils.handleResult())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            // Each returned upload value is appended with a trailing comma, e.g.
                            // after values a and b the text is "a,b,".
                            imgUrl = imgUrl + o.toString() + ",";
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort("图片上传失败，请重试");
                        }

                        @Override
                        public void onComplete() {
                            // Runs only after every upload has emitted, so the leave post follows
                            // all uploads. Removing the last character turns "a,b," into "a,b".
                            params.put("proveImg", imgUrl.substring(0, imgUrl.length() - 1));
                            upLeaveInfo();
                        }
                    });
        } else {
            // Three uploads in sequence; on any error the chain stops with a toast and the leave
            // is not posted.
            Observable.concatArray((ObservableSource) requests.get(0), (ObservableSource) requests.get(1),
                    (ObservableSource) requests.get(2))
                    .compose(RxUtils.rxSchedulerHelper())
                    .compose(RxUtils.handleResult())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {
                            imgUrl = imgUrl + o.toString() + ",";
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShort("图片上传失败，请重试");
                        }

                        @Override
                        public void onComplete() {
                            // drop the trailing separator
                            params.put("proveImg", imgUrl.isEmpty() ? imgUrl : imgUrl.substring(0, imgUrl.length() - 1));
                            upLeaveInfo();
                        }
                    });
        }
    }

    /**
     * Comma-joined upload results shared between the uploadImgs callbacks; set to an empty string
     * at the start of each batch.
     */
    String imgUrl = null;

    /**
     * Uploads one photo as a multipart "file" part. On success the returned value becomes proveImg
     * and the leave is posted; on failure the loading indicator shown here is hidden.
     */
    private void uploadImg(String img) {
        showLoading();
        File file = new File(img);
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).upload(photo);

        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .upload(photo)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, false) {
                    @Override
                    protected void onSuccess(Object o) {
                        // The response is used as-is as proveImg, with no separator, since there
                        // is only one image.
                        params.put("proveImg", o.toString());
                        upLeaveInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * Sets up a three-column photo grid with 8dp spacing. The adapter's add tile opens the photo
     * source dialog, and the adapter holds at most three images.
     */
    private void initRecycle() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                ScreenUtils.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        mAdapter.setSelectMax(3);
        recyclerView.setAdapter(mAdapter);
        getWhiteStyle();
        // Tapping a thumbnail opens the picker's full-screen preview at that position over the
        // adapter's current list.
        mAdapter.setOnItemClickListener((position, v) -> {
            List<LocalMedia> data = mAdapter.getData();
            if (data.size() > 0) {
                LocalMedia media = data.get(position);
                String pictureType = media.getMimeType();
                PictureMimeType.getMimeType(pictureType);
                PictureSelector.create(LeaveActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .setPictureStyle(mPictureParameterStyle)
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .isNotPreviewDownload(true)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, data);
            }
        });
    }

    /**
     * Callback from the adapter's add tile; it just routes to the photo source dialog.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            showPhotoDialog();
        }
    };


    /**
     * Creates the source dialog and its listener once and reuses it afterwards. Gallery and camera
     * results are both appended to data and pushed to the adapter.
     */
    private void showPhotoDialog() {
        if (photoSelectDialog == null) {
            photoSelectDialog = new PhotoSelectDialog(this, false);
            photoSelectDialog.show();
            photoSelectDialog.setDialogListener(new PhotoSelectDialog.DialogListener() {
                @Override
                public void click(int position) {
                    switch (position) {
                        case 2: //相册
                            // The gallery limit is three minus the photos already held, e.g. with
                            // one picked the user may add two more. Images are compressed at
                            // quality 80 so that each result has a compress path for upload.
                            PictureSelector.create(LeaveActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .setPictureStyle(mPictureParameterStyle)
                                    .maxSelectNum(3 - data.size())
                                    .minSelectNum(1)
                                    .compress(true)
                                    .compressQuality(80)
                                    .synOrAsy(true)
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
                                            // Appends rather than replaces, so earlier picks are
                                            // kept; the adapter is then given the full list and
                                            // redrawn.
                                            data.addAll(result);
                                            mAdapter.setList(data);
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onCancel() {
                                            Log.i(TAG, "PictureSelector Cancel");
                                        }
                                    });
                            break;
                        case 1://拍照
                            // The camera path uses the same compression settings, so its results
                            // also carry the compress path read at upload.
                            PictureSelector.create(LeaveActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .setPictureStyle(mPictureParameterStyle)
                                    .maxSelectNum(3)
                                    .minSelectNum(1)
                                    .compress(true)
                                    .compressQuality(80)
                                    .synOrAsy(true)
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
                                            data.addAll(result);
                                            mAdapter.setList(data);
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onCancel() {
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

    /**
     * Builds the white-themed style applied to the gallery, camera and preview screens.
     */
    private void getWhiteStyle() {
        mPictureParameterStyle = new PictureParameterStyle();
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        mPictureParameterStyle.pictureTitleUpResId = R.mipmap.ic_orange_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.mipmap.ic_orange_arrow_down;
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;
        mPictureParameterStyle.pictureLeftBackIcon = R.mipmap.ic_back_arrow;
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(getContext(), R.color.app_color_black);
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(getContext(), R.color.app_color_black);
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa);
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_9b);
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa632d);
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_9b);
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_white);
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(getContext(), R.color.app_color_53575e);
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = false;


        // 裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_white),
                ContextCompat.getColor(this, R.color.app_color_white),
                ContextCompat.getColor(this, R.color.app_color_black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }

    /**
     * Layout inflated for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_leaveinfo;
    }

    /**
     * No presenter is supplied; this screen makes its network requests itself through the retrofit
     * service.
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

    /**
     * Returns the activity itself; getWhiteStyle uses it to resolve colour resources.
     */
    public Context getContext() {
        return this;
    }
}
