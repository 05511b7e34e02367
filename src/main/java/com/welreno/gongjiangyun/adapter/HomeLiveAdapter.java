/*
 * Renders home-page live cards from LiveInfo: the cover loads with 4dp rounded corners into
 * banner_img, the title goes to tv_title, and the presenter and start time are joined into one
 * tv_info line. The Activity is kept for the image loader and for density conversion.
 */
package com.welreno.gongjiangyun.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.LiveInfo;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideUtils;

import java.util.List;

/**
 * 首页直播卡片：封面、标题、主讲和开播时间
 */
public class HomeLiveAdapter extends BaseQuickAdapter<LiveInfo, BaseViewHolder> {
    private Activity context;

    public HomeLiveAdapter(Activity context, List<LiveInfo> data) {
        super(R.layout.item_homelive, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfo item) {
        GlideUtils.loadRoundedImg(context, item.getPics(), (ImageView) helper.getView(R.id.banner_img), DensityUtil.dip2px(context, 4));
        helper.setText(R.id.tv_title, item.getLiveTital());
        // A missing presenter becomes empty text, because concatenating a null String would print
        // the word null in the line.
        String teacher = TextUtils.isEmpty(item.getTeacherName()) ? "" : item.getTeacherName();
        helper.setText(R.id.tv_info, "主讲：" + teacher + "      直播时间：" + item.getStartTime());
    }
}
