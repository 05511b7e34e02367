/*
 * Shows each identity-certification option as a picture-only list row, loading the item's image
 * through GlideUtils into the layout's image view. No text, click handling or selection is bound
 * here. The rows are the list passed to the constructor, which BaseQuickAdapter holds as its data.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.IndentityList;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AuthIdentityAdapter extends BaseQuickAdapter<IndentityList.AppYonghurenzhengBean, BaseViewHolder> {

    private Context context;

    public AuthIdentityAdapter(Context context,List<IndentityList.AppYonghurenzhengBean> data) {
        super(R.layout.item_authidentity, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper,  IndentityList.AppYonghurenzhengBean item) {
        GlideUtils.loadDetaultImg(item.getPic(), (ImageView) helper.getView(R.id.iv_img));
    }

}
