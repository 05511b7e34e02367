/*
 * Binds sign-in records: a photo loaded with rounded corners, plus the record's date, address,
 * note content and hour-minute time.
 */
package com.welreno.gongjiangyun.adapter;

import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.SignList;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PracticeSignAdapter extends BaseQuickAdapter<SignList.SignListBean, BaseViewHolder> {

    public PracticeSignAdapter(List<SignList.SignListBean> datas) {
        super(R.layout.item_sign, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, SignList.SignListBean bean) {
        ImageView imageView = viewHolder.getView(R.id.img);
        // The context comes from the row's own view, and 16 is passed to the Glide helper as the
        // corner rounding value.
        GlideUtils.loadRoundedImg(viewHolder.getConvertView().getContext(), bean.getUrl(), imageView, 16);
        viewHolder.setText(R.id.tv_date, bean.getTimeStr());
        viewHolder.setText(R.id.tv_address, bean.getAddress());
        viewHolder.setText(R.id.tv_content, bean.getContent());
        viewHolder.setText(R.id.tv_time, bean.getHourMinute());
    }

}
