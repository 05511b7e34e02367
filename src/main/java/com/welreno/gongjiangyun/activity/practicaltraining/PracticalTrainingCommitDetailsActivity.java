/*
 * Shows one submitted practical-training record. initView wires up the views, builds a
 * picture-selector style and a wrapping thumbnail grid, then getData fetches the record by the
 * "id" extra and fills the screen. The record's comma-separated url field becomes LocalMedia items
 * in the data list, which the grid adapter displays. The record's type, kept in a field, decides
 * both the MIME type given to each item and whether a tap opens an image gallery or a video
 * player. The reviewer section and rating badge are filled only when evaluation text is present.
 */
package com.welreno.gongjiangyun.activity.practicaltraining;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.ShowImgGridAdapter;
import com.welreno.gongjiangyun.entity.PracticeTaskCommitList;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;

import java.util.ArrayList;
import java.util.List;

public class PracticalTrainingCommitDetailsActivity extends BaseActiviy {

    private RecyclerView imgRecycle;
    private TextView tv_taskContent, tv_commitTime, tv_name, tv_comment;
    /**
     * Record id read from the "id" extra and sent as the only argument of getDetailTaskContent.
     */
    private int id;
    private LinearLayout ll_comment;
    private ShowImgGridAdapter mAdapter;
    /**
     * Shared by the grid adapter and the gallery preview, so a tapped grid position indexes
     * straight into this list.
     */
    private List<LocalMedia> data = new ArrayList<>();
    private TextView tv_teacherName;
    private TextView tv_course;
    private ImageView iv_status;
    /**
     * Built once by getWhiteStyle in initView and reused by both preview paths in the tap
     * listener.
     */
    private PictureParameterStyle mPictureParameterStyle;
    /**
     * Copied from the fetched record in onSuccess. A value of 2 treats the attachments as images;
     * any other value treats them as videos.
     */
    private int type;


    @Override
    public int getLayoutId() {
        return R.layout.activity_practicaltrainingcommitdetails;
    }

    @Override
    public void initView() {
        setTitle("详情");
        // The caller must pass a Bundle holding an int "id"; getInt yields 0 when the key is
        // absent.
        id = getIntent().getExtras().getInt("id");
        // Must run before any grid tap, because both preview calls read mPictureParameterStyle.
        getWhiteStyle();
        tv_taskContent = findViewById(R.id.tv_taskContent);
        tv_commitTime = findViewById(R.id.tv_commitTime);
        tv_name = findViewById(R.id.tv_name);
        tv_comment = findViewById(R.id.tv_comment);
        ll_comment = findViewById(R.id.ll_comment);
        imgRecycle = findViewById(R.id.imgRecycle);
        tv_teacherName = findViewById(R.id.tv_teacherName);
        tv_course = findViewById(R.id.tv_course);
        iv_status = findViewById(R.id.iv_status);
        // Row direction with wrapping lays thumbnails left to right and starts a new line when a
        // row fills. Stretch gives items in one line equal height.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        imgRecycle.setLayoutManager(manager);
        mAdapter = new ShowImgGridAdapter(data);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the video branch reads this entry; the gallery branch uses the position and
                // the whole list instead.
                LocalMedia entity = (LocalMedia) adapter.getItem(position);
                // Image records open the whole list as a gallery starting at the tapped position,
                // with the download action hidden.
                if (type == 2) {
                    PictureSelector.create(PracticalTrainingCommitDetailsActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(mPictureParameterStyle)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, data);

                } else {
                    // Video records play only the tapped entry's path.
                    PictureSelector.create(PracticalTrainingCommitDetailsActivity.this)
                            .themeStyle(R.style.picture_default_style)
                            .setPictureStyle(mPictureParameterStyle)
                            .externalPictureVideo(entity.getPath());
                }
            }
        });
        imgRecycle.setAdapter(mAdapter);
        // Runs once per creation of the activity. onSuccess only appends to data, so a second call
        // would duplicate every item.
        getData();

    }

    private void getData() {
        // Fetches the single record by id. The response passes through the two RxUtils
        // transformers in this order, and onSuccess then receives the unwrapped RecordsBean.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getDetailTaskContent(id)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<PracticeTaskCommitList.RecordsBean>(this, true) {
                    @Override
                    protected void onSuccess(PracticeTaskCommitList.RecordsBean bean) {
                        // Stored for the tap listener, which runs later and reads it from the
                        // field.
                        type = bean.getType();
                        tv_commitTime.setText("提交时间：" + bean.getCommitTime());
                        tv_name.setText(bean.getTitle());
                        tv_taskContent.setText(bean.getTextContent());
                        if (!TextUtils.isEmpty(bean.getUrl())) {
                            // For example, "a.jpg,,b.jpg" splits into three pieces. The empty
                            // middle piece is skipped, leaving two items at positions 0 and 1.
                            String[] strings = bean.getUrl().split(",");
                            for (int i = 0; i < strings.length; i++) {
                                if (!TextUtils.isEmpty(strings[i])) {
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(strings[i]);
                                    // The MIME type is chosen per record, not per file. Every
                                    // piece of a type-2 record is tagged image/jpeg and every
                                    // other piece video/mp4, whatever its extension.
                                    if (bean.getType() == 2) {
                                        localMedia.setMimeType("image/jpeg");
                                    } else {
                                        localMedia.setMimeType("video/mp4");

                                    }
                                    data.add(localMedia);
                                }
                            }
                        }
                        // With no part, a generic content label is shown; otherwise the part text
                        // follows the course prefix.
                        if (TextUtils.isEmpty(bean.getPart())) {
                            tv_course.setText("提交内容");
                        } else {
                            tv_course.setText("关联课程：" + bean.getPart());
                            // Any part containing 总考核 is reduced to that word alone. For example,
                            // "A,总考核" displays just the prefix plus 总考核.
                            if(bean.getPart().contains("总考核")){
                                tv_course.setText("关联课程：总考核");
                            }
                        }
                        // Refreshes the grid once, after the loop has added every item.
                        mAdapter.replaceData(data);
                        // ll_comment is made visible only here. When the evaluation text is empty,
                        // its visibility stays as the layout defines it and the badge is hidden.
                        if (!TextUtils.isEmpty(bean.getEvaluateContent())) {
                            ll_comment.setVisibility(View.VISIBLE);
                            tv_comment.setText(bean.getEvaluateContent());
                            tv_teacherName.setText("点评人：" + bean.getReviewers());
                            if (!TextUtils.isEmpty(bean.getEvaluate())) {
                                // Codes "1" to "4" each show one mipmap badge. Any other non-empty
                                // code hides the badge.
                                switch (bean.getEvaluate()) {
                                    case "1":
                                        iv_status.setVisibility(View.VISIBLE);
                                        GlideUtils.loadDrawableImg(R.mipmap.icon_pt_youxiu, iv_status);
                                        break;
                                    case "2":
                                        iv_status.setVisibility(View.VISIBLE);
                                        GlideUtils.loadDrawableImg(R.mipmap.icon_pt_lianghao, iv_status);
                                        break;
                                    case "3":
                                        iv_status.setVisibility(View.VISIBLE);
                                        GlideUtils.loadDrawableImg(R.mipmap.icon_pt_daigaijin, iv_status);
                                        break;
                                    case "4":
                                        iv_status.setVisibility(View.VISIBLE);
                                        GlideUtils.loadDrawableImg(R.mipmap.icon_pt_buhege, iv_status);
                                        break;
                                    default:
                                        iv_status.setVisibility(View.GONE);
                                        break;
                                }
                            } else {
                                iv_status.setVisibility(View.GONE);
                            }
                        } else {
                            iv_status.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Fills mPictureParameterStyle with a white status and title bar, orange arrows and black
     * title text for the preview screens. Colours are resolved through getContext.
     */
    private void getWhiteStyle() {
        // 相册主题
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false;
        // Numbered check marks are switched off along with the completed-count style.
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
        // 相册列表勾选序号背景样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 相册列表预览按钮可用时字体颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa632d);
        // 相册列表预览按钮不可用时字体颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_9b);
        // 相册列表已完成按钮字体颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_fa632d);
        // 相册列表未完成按钮字体颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(getContext(), R.color.picture_color_9b);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(getContext(), R.color.picture_color_white);
        // 原图按钮勾选样式
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        // 原图文字颜色
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(getContext(), R.color.app_color_53575e);
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;

    }


    /**
     * This factory and the two below it return null; the screen builds no model, presenter or view
     * and calls the API directly in getData.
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
    public BaseView createView() {
        return null;
    }

    /**
     * Returns the activity itself, which the ContextCompat.getColor calls in getWhiteStyle use to
     * resolve colours.
     */
    public Context getContext() {
        return this;
    }


}
