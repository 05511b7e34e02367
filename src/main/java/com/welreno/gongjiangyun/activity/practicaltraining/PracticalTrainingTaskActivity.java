/*
 * Lets a student submit an assignment for one sub-task, as text, images or a video. initView reads
 * taskId and type from the launching intent, wires the views and calls getSubTaskList; its result
 * fills a horizontal strip of sub-tasks and binds the first one through bindView, and tapping
 * another item rebinds. bindView and the three mode tabs set commitType, and updateCommitType
 * resets the text and the media list for that mode. On submit, text goes straight to commitTask.
 * Media goes through uploadImg, which uploads each file on its own and calls commitTask once every
 * upload in the current batch has returned a result. The fields data, imgUrl, index and
 * uploadBatch carry that state between the picker callbacks, the upload callbacks and the final
 * request.
 */
package com.welreno.gongjiangyun.activity.practicaltraining;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.GridImageAdapter;
import com.welreno.gongjiangyun.adapter.PracticalTrainingCourseAdapter;
import com.welreno.gongjiangyun.entity.PracticalTaskDetails;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.welreno.gongjiangyun.utils.FullyGridLayoutManager;
import com.welreno.gongjiangyun.utils.GlideEngine;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.dialog.PhotoSelectDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 提交作业
 */

public class PracticalTrainingTaskActivity extends BaseActiviy {
    /**
     * imgRecycle is the grid of picked media; recyclerView is the horizontal strip of sub-tasks.
     */
    private RecyclerView imgRecycle,recyclerView;
    private GridImageAdapter mAdapter;
    private PhotoSelectDialog photoSelectDialog;
    /**
     * Media picked for the current mode. It is cleared on every mode change. Its size sets how
     * many picker slots remain and when the upload batch is complete.
     */
    private List<LocalMedia> data = new ArrayList<>();
    private EditText et_content,et_title;
    private TextView tv_commit,tv_inputCount,tv_img,tv_text,tv_video,tv_result,
            tv_teacherName,tv_time,tv_courseTitle;
    private RelativeLayout rl_et,rl_commit_text,rl_img,rl_video;
    private PictureParameterStyle mPictureParameterStyle;//样式
    private ImageView iv_text,iv_img,iv_video;
    /**
     * 1 = text, 2 = images, 3 = video. commitTask sends it as "type", and onClick uses it to
     * choose between a direct submit and an upload first.
     */
    private int commitType=1;//默认文字
    private PictureCropParameterStyle mCropParameterStyle;
    private String TAG = PracticalTrainingTaskActivity.class.getSimpleName();
    /**
     * Read from the intent extras; sent both with the sub-task query and with the submission.
     */
    private int taskId;
    private List<PracticalTaskDetails> practicalTaskDetails=new ArrayList<>();
    private LinearLayout ll_courseView;
    private PracticalTrainingCourseAdapter courseAdapter;
    /**
     * Also from the intent: 1 shows the course strip, any other value retitles the screen as a
     * project assignment.
     */
    private int type;
    private PracticalTaskDetails bean;
    /**
     * Set in bindView from the selected sub-task's getTaskId() and sent by commitTask as
     * "detailId". It stays 0 until a sub-task has been bound.
     */
    private int detailId;
    /**
     * Collects each upload result followed by a comma; it becomes the "url" parameter of the
     * submission.
     */
    private String imgUrl="";
    /**
     * Number of successful uploads in the current batch; submission starts when it equals
     * data.size().
     */
    private int index=0;
    /**
     * Generation counter for uploads. Each submit attempt and each failure increments it, so
     * callbacks that captured an older value return early and cannot mix into a newer batch.
     */
    private int uploadBatch=0;
    /**
     * Copied from the bound sub-task; the digits it contains decide which submission modes are
     * offered.
     */
    private String resultType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_practicaltrainingtask;
    }

    @Override
    public void initView() {


        setTitle("课程作业");

        // getExtras() must be non-null here. A missing key makes Bundle.getInt return 0, which
        // leaves taskId 0 and makes type fall into the non-course branch.
        taskId = getIntent().getExtras().getInt("taskId");
        type = getIntent().getExtras().getInt("type");

        mPictureParameterStyle = new PictureParameterStyle();
        ll_courseView = findViewById(R.id.ll_courseView);
        iv_text = findViewById(R.id.iv_text);
        iv_img = findViewById(R.id.iv_img);
        iv_video = findViewById(R.id.iv_video);


        tv_text = findViewById(R.id.tv_text);
        tv_img = findViewById(R.id.tv_img);
        tv_video = findViewById(R.id.tv_video);

        tv_inputCount = findViewById(R.id.tv_inputCount);
        imgRecycle = findViewById(R.id.imgRecycle);
        et_content = findViewById(R.id.et_content);
        rl_et = findViewById(R.id.rl_et);
        et_title = findViewById(R.id.et_title);

        tv_result = findViewById(R.id.tv_result);
        tv_teacherName = findViewById(R.id.tv_teacherName);
        tv_time = findViewById(R.id.tv_time);
        tv_courseTitle = findViewById(R.id.tv_courseTitle);

        tv_commit = findViewById(R.id.tv_commit);
        // Submit starts disabled with the default background. Only the text watchers and the
        // picker callbacks enable it.
        ButtonBgUtils.setDefaultBg(tv_commit);
        tv_commit.setEnabled(false);
        tv_commit.setOnClickListener(this);
        rl_commit_text = findViewById(R.id.rl_commit_text);
        rl_img = findViewById(R.id.rl_img);
        rl_video = findViewById(R.id.rl_video);
        recyclerView = findViewById(R.id.recycleView);
        // Sub-tasks scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        courseAdapter = new PracticalTrainingCourseAdapter(practicalTaskDetails);
        recyclerView.setAdapter(courseAdapter);
        // Builds mPictureParameterStyle, which the picker and the preview screens read when they
        // open.
        getWhiteStyle();
        // Creates mAdapter. It must exist before bindView runs, because updateCommitType(2 or 3)
        // calls mAdapter.notifyDataSetChanged(); the async request below only answers after this
        // point.
        initRecycle();
        rl_commit_text.setOnClickListener(this);
        rl_img.setOnClickListener(this);
        rl_video.setOnClickListener(this);
        // Only course assignments (type 1) show the course view; other types keep the layout
        // default and get the project title.
        if (type==1){
            ll_courseView.setVisibility(View.VISIBLE);

        }else {
            setTitle("项目作业");
        }

        // Asynchronous. Until it answers, no sub-task is bound, resultType is null and detailId is
        // 0.
        getSubTaskList();

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live counter, e.g. 12 characters gives "12/200".
                tv_inputCount.setText(s.length()+"/200");
                // Only text mode drives the button from here. In image or video mode the title
                // watcher and the picker callbacks decide instead.
                if (commitType==1){
                    if (!TextUtils.isEmpty(s)&& !TextUtils.isEmpty(et_title.getText())){
                        ButtonBgUtils.setSelectBg(tv_commit);
                        tv_commit.setEnabled(true);
                    }else {
                        ButtonBgUtils.setDefaultBg(tv_commit);
                        tv_commit.setEnabled(false);
                    }
                }
            }
        });
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint fires only when the length is exactly 30. The text itself is not
                // trimmed here.
                if (s.length()==30){
                    ToastUtils.showShort("标题最多输入30个字");
                }
                // An empty title disables submit in every mode.
                if (TextUtils.isEmpty(s)){
                    ButtonBgUtils.setDefaultBg(tv_commit);
                    tv_commit.setEnabled(false);
                }else {
                    if (commitType==1){
                        if (!TextUtils.isEmpty(et_content.getText())){
                            ButtonBgUtils.setSelectBg(tv_commit);
                            tv_commit.setEnabled(true);
                        }else {
                            ButtonBgUtils.setDefaultBg(tv_commit);
                            tv_commit.setEnabled(false);
                        }
                    }else {
                        // Media modes need at least one picked item as well as a title.
                        if (data.size()>0){
                            ButtonBgUtils.setSelectBg(tv_commit);
                            tv_commit.setEnabled(true);
                        }else {
                            ButtonBgUtils.setDefaultBg(tv_commit);
                            tv_commit.setEnabled(false);
                        }
                    }
                }
            }
        });

        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes the adapter holds PracticalTaskDetails, as filled by
                // getSubTaskList. The selection is marked before the screen is rebound to that
                // item.
                Object item = adapter.getItem(position);
                PracticalTaskDetails details = (PracticalTaskDetails) item;
                courseAdapter.setSelectIndex(position);
                bindView(details);
            }
        });

    }

    private void bindView(PracticalTaskDetails details){
        // Everything is hidden first and then re-shown from resultType, so options of a previously
        // bound sub-task do not linger.
        rl_commit_text.setVisibility(View.GONE);
        rl_img.setVisibility(View.GONE);
        rl_video.setVisibility(View.GONE);
        rl_et.setVisibility(View.GONE);
        imgRecycle.setVisibility(View.GONE);
        // The sub-task's getTaskId() becomes detailId for the later submission.
        detailId = details.getTaskId();
        tv_courseTitle.setText(details.getName());
        tv_result.setText(details.getResult());
        tv_teacherName.setText("指导老师："+details.getTeacherName());
        tv_time.setText("项目周期："+details.getCountNum());

        // resultType must be non-null, since contains is called on it right away.
        resultType = details.getResultType();
        // Substring checks. For example "2,3" shows the image and video tabs and hides the text
        // tab and text box.
        if (resultType.contains("1")){
            rl_commit_text.setVisibility(View.VISIBLE);
            rl_et.setVisibility(View.VISIBLE);
        }
        if (resultType.contains("2")){
            rl_img.setVisibility(View.VISIBLE);
            imgRecycle.setVisibility(View.VISIBLE);
        }
        if (resultType.contains("3")){
            rl_video.setVisibility(View.VISIBLE);
            imgRecycle.setVisibility(View.VISIBLE);
        }

        // Preselects the first offered mode in the order text, image, video; for "2,3" that is
        // image. The field is set before updateCommitType so that the text watcher fired by its
        // setText("") already sees the new mode.
        if (resultType.contains("1")){//文字图片视频
            commitType=1;
            updateCommitType(1);
        }else if (resultType.contains("2")){
            commitType=2;
            updateCommitType(2);
        }else if (resultType.contains("3")){
            commitType=3;
            updateCommitType(3);
        }

    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; this switch then handles only the four ids
        // below.
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_commit:{
                // Text mode submits title and content at once. Other modes start the uploads, and
                // commitTask is called later from the upload callback.
                if(commitType==1){
                    commitTask(et_title.getText().toString(),et_content.getText().toString());
                }else {
                    uploadImg();
                }
            }
                break;
            case R.id.rl_commit_text:{
                // updateCommitType runs while the field still holds the previous mode, so the
                // watcher fired by its setText("") sees the old value. Submit still ends disabled
                // because updateCommitType disables it first. Tapping the already active tab also
                // clears its content.
                updateCommitType(1);
                commitType=1;
            }
                break;
            case R.id.rl_img:{
                updateCommitType(2);
                commitType=2;
            }
                break;
            case R.id.rl_video:{
                updateCommitType(3);
                commitType=3;
            }
                break;
        }
    }

    /**
     * 当选择文件的时候更新界面
     * @param commitType
     */
    private void updateCommitType(int commitType){
        // The parameter shadows the field and this method never sets the field; callers do. Each
        // case disables submit, clears the text box and data, and shows the matching input area.
        // The chosen tab gets its "_per" icon and colour 0xFFFF1717, and the others their "_nor"
        // icon and 0xFF222222.
        switch (commitType){
            case 1:{//文字
                tv_commit.setEnabled(false);
                et_content.setText("");
                // In text mode the grid is hidden, so it is not refreshed after data.clear().
                imgRecycle.setVisibility(View.GONE);
                rl_et.setVisibility(View.VISIBLE);
                data.clear();
                iv_text.setImageDrawable(getDrawable(R.mipmap.icon_pt_text_per));
                tv_text.setTextColor(0xFFFF1717);
                iv_img.setImageDrawable(getDrawable(R.mipmap.icon_pt_img_nor));
                tv_img.setTextColor(0xFF222222);
                iv_video.setImageDrawable(getDrawable(R.mipmap.icon_pt_video_nor));
                tv_video.setTextColor(0xFF222222);
            }
            break;
            case 2:{//图片
                tv_commit.setEnabled(false);
                et_content.setText("");
                imgRecycle.setVisibility(View.VISIBLE);
                rl_et.setVisibility(View.GONE);
                data.clear();
                // Refreshes the grid so media picked under a previous mode disappear.
                mAdapter.notifyDataSetChanged();
                iv_text.setImageDrawable(getDrawable(R.mipmap.icon_pt_text_nor));
                tv_text.setTextColor(0xFF222222);
                iv_img.setImageDrawable(getDrawable(R.mipmap.icon_pt_img_per));
                tv_img.setTextColor(0xFFFF1717);
                iv_video.setImageDrawable(getDrawable(R.mipmap.icon_pt_video_nor));
                tv_video.setTextColor(0xFF222222);
            }
            break;
            case 3:{//视频
                tv_commit.setEnabled(false);
                et_content.setText("");
                imgRecycle.setVisibility(View.VISIBLE);
                rl_et.setVisibility(View.GONE);
                data.clear();
                mAdapter.notifyDataSetChanged();
                iv_text.setImageDrawable(getDrawable(R.mipmap.icon_pt_text_nor));
                tv_text.setTextColor(0xFF222222);
                iv_img.setImageDrawable(getDrawable(R.mipmap.icon_pt_img_nor));
                tv_img.setTextColor(0xFF222222);
                iv_video.setImageDrawable(getDrawable(R.mipmap.icon_pt_videeo_per));
                tv_video.setTextColor(0xFFFF1717);
            }
            break;
        }
    }

    /**
     * 获取子作业列表
     */
    private void getSubTaskList(){
        // The same taskId and type received from the intent select the sub-tasks.
        Map<String,Object> map = new HashMap<>();
        map.put("taskId",taskId);
        map.put("type",type);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getSubTaskList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<PracticalTaskDetails>>(this,true) {
                    @Override
                    protected void onSuccess(List<PracticalTaskDetails> details) {
                        // A null or empty list leaves the screen unbound. Otherwise the first item
                        // is bound before the strip is filled.
                        if (details!=null&&details.size()>0){
                            bindView(details.get(0));
                            courseAdapter.replaceData(details);
                        }
                    }
                });
    }

    private void uploadImg(){
        // Starts a new batch: incrementing uploadBatch makes any late callback from an earlier
        // attempt return early, and the accumulators start from empty.
        showLoading();
        uploadBatch++;
        imgUrl = "";
        index=0;
        List<String> data=new ArrayList<>();
        for (int i = 0; i < this.data.size(); i++) {
            LocalMedia media = this.data.get(i);
            File file;
            // MP4 files are sent from their real path under a size cap; everything else is sent
            // from the compressed path the picker produced, since compress(true) is set.
            if (TextUtils.equals("video/mp4",media.getMimeType())){
                file = new File(media.getRealPath());
                // 102,400,000 bytes. A larger video aborts the submission with a toast and hides
                // the loading indicator.
                if (file.length()>102400000L){//百兆
                    ToastUtils.showShort("文件过大请重新选择");
                    hideLoading();
                    return;
                }

            }else {
                file = new File(media.getCompressPath());
            }
            // Each file becomes its own multipart part named "file", carrying the file's own name.
            MediaType type = MediaType.parse("multipart/form-data");
            RequestBody requestBody = RequestBody.create(type, file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            // One request per file. Responses can arrive in any order.
            uploadImg(filePart);
        }
    }

    private void uploadImg(MultipartBody.Part part){
        // Captures the generation at send time so the callbacks can tell whether their batch is
        // still current.
        final int batch = uploadBatch;

        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .upload(part)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,false) {
                    @Override
                    protected void onSuccess(Object o) {
                        // A response from a superseded batch is dropped.
                        if (batch!=uploadBatch){
                            return;
                        }
                        // Results are appended in arrival order, not selection order. For example
                        // "a" then "b" gives "a,b,", with a trailing comma.
                        imgUrl += (o.toString()+",");
                        index=index+1;

                        // data here is the field, not the local list of the other uploadImg. The
                        // submission starts when the last file of the batch succeeds.
                        if (index==data.size()){
                            commitTask(et_title.getText().toString(),imgUrl);
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (batch!=uploadBatch){
                            return;
                        }
                        // The first failure bumps the generation, so the remaining responses of
                        // this batch, success or failure, return early. The user must tap submit
                        // again, which re-uploads every file.
                        uploadBatch++;
                        imgUrl = "";
                        index=0;
                        hideLoading();
                        ToastUtils.showShort("上传失败");
                    }
                });
    }

    private void commitTask(String title,String content){
        Map<String,Object> params = new HashMap<>();
        params.put("taskId",taskId);
        // MyApp.loginInfo must already be set when submitting.
        params.put("studentId",MyApp.loginInfo.getStudentId());
        params.put("detailId",detailId);
        params.put("title",title);
        params.put("type",commitType);
        // Media submissions send the comma-joined upload results as "url"; text submissions send
        // the typed content as "textContent".
        if (commitType!=1){
            params.put("url",content);
        }else {
            params.put("textContent",content);
        }
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .practiceTask(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this,true) {
                    // The toast and finish() run in onComplete, so onSuccess has nothing left to
                    // do.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ToastUtils.showShort("作业提交成功");
                        finish();
                    }

                    @Override
                    protected void onSuccess(Object o) {

                    }
                });
    }

    private void initRecycle() {
        // Three columns for the picked-media grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, 1, false);
        imgRecycle.setLayoutManager(manager);
        // Same three columns with 8 dp spacing, converted to pixels for this screen.
        imgRecycle.addItemDecoration(new GridSpacingItemDecoration(3,
                ScreenUtils.dip2px(this, 8), false));

        // onAddPicClickListener is a field initializer, so it already exists when initView reaches
        // this line.
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        imgRecycle.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((position, v) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            // Guards against a click on an empty list before reading the item at the given
            // position.
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String mimeType = media.getMimeType();
                // The media category of the item chooses between video, audio and image preview.
                int mimeTypes = PictureMimeType.getMimeType(mimeType);
                switch (mimeTypes) {
                    case 2:
                        // 预览视频
                        PictureSelector.create(this).themeStyle(R.style.picture_default_style)
                                .setPictureStyle(mPictureParameterStyle).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(this).externalPictureAudio(PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                        break;
                    default:
                        // 预览图片
                        PictureSelector.create(this).themeStyle(R.style.picture_default_style)
                                .setPictureStyle(mPictureParameterStyle)
                                .isNotPreviewDownload(true)
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                        break;
                }
            }
        });
    }

    /**
     * Called by the grid's add tile. It caps the grid at 3 images or 1 video before opening the
     * source dialog.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            mAdapter.setSelectMax(commitType==2?3:1);
            showPhotoDialog();
        }
    };

    private void showPhotoDialog(){
        // The dialog is created once and only shown again later. Its listener reads commitType and
        // data at click time, so a reused dialog follows the current mode.
        if (photoSelectDialog==null){
            photoSelectDialog = new PhotoSelectDialog(this,false);
            photoSelectDialog.show();
            photoSelectDialog.setDialogListener(new PhotoSelectDialog.DialogListener() {
                @Override
                public void click(int type) {
                    switch (type) {
                        case 1: {//拍照
                            // The camera records images in image mode and video otherwise.
                            PictureSelector.create(PracticalTrainingTaskActivity.this)
                                    .openCamera(commitType==2? PictureMimeType.ofImage():PictureMimeType.ofVideo())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .setPictureStyle(mPictureParameterStyle)
                                    .maxSelectNum((commitType==2?3:1)-data.size())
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
                                            // New items are appended to data and shown in the
                                            // grid. Submit is enabled only if there is media and a
                                            // title.
                                            data.addAll(result);
                                            mAdapter.setList(data);
                                            mAdapter.notifyDataSetChanged();
                                            if (data.size()>0&& !TextUtils.isEmpty(et_title.getText())){
                                                ButtonBgUtils.setSelectBg(tv_commit);
                                                tv_commit.setEnabled(true);
                                            }else {
                                                ButtonBgUtils.setDefaultBg(tv_commit);
                                                tv_commit.setEnabled(false);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            Log.i(TAG, "PictureSelector Cancel");
                                        }
                                    });
                        }
                        break;
                        case 2: {//从相册中选择
                            // The gallery follows the same rules as the camera branch: media type
                            // by mode, remaining slots, compression and appending to data.
                            PictureSelector.create(PracticalTrainingTaskActivity.this)
                                    .openGallery(commitType==2? PictureMimeType.ofImage():PictureMimeType.ofVideo())
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .setPictureStyle(mPictureParameterStyle)
                                    .maxSelectNum((commitType==2?3:1)-data.size())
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

                                            if (data.size()>0&& !TextUtils.isEmpty(et_title.getText())){
                                                ButtonBgUtils.setSelectBg(tv_commit);
                                                tv_commit.setEnabled(true);
                                            }else {
                                                ButtonBgUtils.setDefaultBg(tv_commit);
                                                tv_commit.setEnabled(false);
                                            }

                                        }

                                        @Override
                                        public void onCancel() {
                                            Log.i(TAG, "PictureSelector Cancel");
                                        }
                                    });
                        }
                        break;
                    }
                }
            });
        }else {
            photoSelectDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are read. A result with request code 188 replaces the grid's
        // list; the field data is not changed here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 图片、视频、音频选择结果回调
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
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
                    mAdapter.setList(selectList);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * The style is used by the picker, the camera and the previews. The crop style reuses the same
     * status-bar font flag.
     */
    private void getWhiteStyle() {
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
        // 相册文件夹列表选中圆点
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
        // 已选数量圆点背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa632d);
        // 相册列表底下不可预览文字色值(预览按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_9b);
        // 相册列表底下完成文字色值(按钮可点击时的色值)
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa632d);
        // 相册列表底下不可完成文字色值(按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_9b);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_white);
        // 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        // 原图文字颜色 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(getContext(), R.color.app_color_53575e);
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

        // 裁剪主题
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.app_color_white),
                ContextCompat.getColor(this, R.color.app_color_white),
                ContextCompat.getColor(this,R.color.app_color_black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }


    /**
     * Returns the activity itself, which getWhiteStyle passes to ContextCompat.getColor.
     */
    public Context getContext() {
        return this;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter, view or model. The network calls in this activity go straight
        // through RetrofitServiceManager.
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
