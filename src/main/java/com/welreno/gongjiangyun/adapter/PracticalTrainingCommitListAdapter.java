/*
 * Shows the files a student submitted for a practice task: the submit time, a title, a
 * content-type label with an icon, and a review status with an optional grade badge. The type code
 * picks the label and icon. The evaluate code picks the review text and whether the badge shows,
 * and any unrecognised code counts as not yet reviewed.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.PracticeTaskCommitList;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 实训提交的文件适配器
 */
public class PracticalTrainingCommitListAdapter extends BaseQuickAdapter<PracticeTaskCommitList.RecordsBean, BaseViewHolder> {

    public PracticalTrainingCommitListAdapter(List<PracticeTaskCommitList.RecordsBean> datas) {
        super(R.layout.item_practicaltrainingcommitlist, datas);
    }
    @Override
    protected void convert(BaseViewHolder viewHolder, PracticeTaskCommitList.RecordsBean recordsBean) {
        viewHolder.setText(R.id.tv_time,"提交时间:"+recordsBean.getCreateTime());
        // Joining with an empty string makes a null title display as the text "null" instead of
        // failing.
        viewHolder.setText(R.id.tv_title,""+recordsBean.getTitle());
        ImageView iv_label=viewHolder.getView(R.id.iv_label);
        // Type 1 is text, 2 is image and 3 is video; any other value sets neither the label nor
        // the icon.
        switch (recordsBean.getType()){
            case 1:
                viewHolder.setText(R.id.tv_label,"文字");
                GlideUtils.loadDrawableImg(R.mipmap.icon_pt_text_nor,iv_label);
                break;
            case 2:
                viewHolder.setText(R.id.tv_label,"图片");
                GlideUtils.loadDrawableImg(R.mipmap.icon_pt_img_nor,iv_label);
                break;
            case 3:
                viewHolder.setText(R.id.tv_label,"视频");
                GlideUtils.loadDrawableImg(R.mipmap.icon_pt_video_nor,iv_label);
                break;
            default:
                break;
        }
        ImageView icon_status  = viewHolder.getView(R.id.iv_status);

        // A null or empty evaluate value and any code outside 1–4 end the same way: the badge is
        // hidden and the status reads "未点评" (not reviewed).
        if (!TextUtils.isEmpty(recordsBean.getEvaluate())){
            //1=优秀,2=良好,3=待改进,4=不合格,其他=未点评
            switch (recordsBean.getEvaluate()){
                case "1":
                    viewHolder.setText(R.id.tv_status,"已点评");
                    icon_status.setVisibility(View.VISIBLE);
                    GlideUtils.loadDrawableImg(R.mipmap.icon_pt_youxiu,icon_status);
                    break;
                case "2":
                    viewHolder.setText(R.id.tv_status,"已点评");
                    icon_status.setVisibility(View.VISIBLE);
                    GlideUtils.loadDrawableImg(R.mipmap.icon_pt_lianghao,icon_status);
                    break;
                case "3":
                    viewHolder.setText(R.id.tv_status,"已点评");
                    icon_status.setVisibility(View.VISIBLE);
                    GlideUtils.loadDrawableImg(R.mipmap.icon_pt_daigaijin,icon_status);
                    break;
                case "4":
                    viewHolder.setText(R.id.tv_status,"已点评");
                    icon_status.setVisibility(View.VISIBLE);
                    GlideUtils.loadDrawableImg(R.mipmap.icon_pt_buhege,icon_status);
                    break;
                default:
                    icon_status.setVisibility(View.GONE);
                    viewHolder.setText(R.id.tv_status,"未点评");
                    break;
            }
        }else {
            icon_status.setVisibility(View.GONE);
            viewHolder.setText(R.id.tv_status,"未点评");
        }



    }

}
