/*
 * Shows picked media files as rounded thumbnails loaded from their local paths, built on the
 * svideo common base adapter instead of the one the other adapters use. The context comes from the
 * row view itself, so the constructor needs only the list.
 */
package com.welreno.gongjiangyun.adapter;

import android.widget.ImageView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class RepairImgAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    public RepairImgAdapter(List<LocalMedia> data) {
        super(R.layout.item_showimg, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        // The 2 dp corner value is converted to pixels for the device before loading.
        GlideUtils.loadRoundedImg(helper.itemView.getContext(),item.getPath(),iv_img, DensityUtil.dip2px(helper.itemView.getContext(),2));

    }



}
