/*
 * Binds each entry into a view_redbook card. The cover image goes through GlideUtils with a 4 dp
 * value converted to pixels for the rounding. The content name becomes the title and the intro the
 * body text.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.RedBookInfo;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RedBookAdapter extends BaseQuickAdapter<RedBookInfo, BaseViewHolder> {

    /**
     * Used only to pass to GlideUtils and DensityUtil.
     */
    private Context context;

    public RedBookAdapter(Context context, List<RedBookInfo> data) {
        super(R.layout.view_redbook, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RedBookInfo bean) {
        GlideUtils.loadRoundedImg(context, bean.getCoverImg(), (ImageView) baseViewHolder.getView(R.id.banner_img), DensityUtil.dip2px(context, 4));
        baseViewHolder.setText(R.id.tv_title, bean.getSemesterContentName());
        baseViewHolder.setText(R.id.tv_content, bean.getIntro());
    }
}
