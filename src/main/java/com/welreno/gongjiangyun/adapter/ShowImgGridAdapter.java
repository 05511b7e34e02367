/*
 * Shows picked media as a grid of rounded thumbnails loaded from their local paths. The duration
 * label appears only for items whose MIME type is exactly "video/mp4".
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ShowImgGridAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    public ShowImgGridAdapter(List<LocalMedia> data) {
        super(R.layout.item_practical_image, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView iv_image = helper.getView(R.id.fiv);
        // The corner value 2 is passed as is, with no dp-to-pixel conversion, unlike the other
        // image adapters here.
        GlideUtils.loadRoundedImg(helper.getConvertView().getContext(), item.getPath(), iv_image, 2);



        if (TextUtils.equals("video/mp4",item.getMimeType())){
            helper.getView(R.id.tv_duration).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.tv_duration).setVisibility(View.GONE);
        }

    }
}
