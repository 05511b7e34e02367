/*
 * Binds a list of strings into rows that each show the same circular image, R.mipmap.nolive. The
 * string itself is not read, so only the list size affects what appears.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private Context context;
    public MessageAdapter(Context context,List<String> data) {
        super(R.layout.item_message, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtils.loadDrawableCircleImg(context,R.mipmap.nolive,(ImageView) helper.getView(R.id.iv_head));
    }
}
