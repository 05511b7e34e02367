/*
 * Shows a list of image strings, one per row. GlideUtils.loadRoundedImg loads each into the row's
 * ImageView with a corner value of 2.
 */
package com.welreno.gongjiangyun.adapter;

import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LeaveImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LeaveImgAdapter(List<String> data) {
        super(R.layout.item_leaveimg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        GlideUtils.loadRoundedImg(helper.itemView.getContext(),item,iv_img,2);
    }
}
