/*
 * Binds each child entry of a function group to one item_entrance_icon cell, loading its picture
 * through GlideUtils into iv_icon and writing its name into tv_name.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.FunctionInfo;
import com.welreno.gongjiangyun.utils.GlideUtils;

import java.util.List;

/**
 * 应用分组内的图标：图标和名称
 */
public class EntranceItemAdapter extends BaseQuickAdapter<FunctionInfo.ChildrensBean, BaseViewHolder> {
    private Context context;

    public EntranceItemAdapter(Context context, List<FunctionInfo.ChildrensBean> data) {
        super(R.layout.item_entrance_icon, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionInfo.ChildrensBean item) {
        // Rows are recycled, so the image and the text are set on every bind and replace whatever
        // the reused view last showed.
        GlideUtils.loadDetaultImg(item.getPic(), (ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_name, item.getName());
    }
}
