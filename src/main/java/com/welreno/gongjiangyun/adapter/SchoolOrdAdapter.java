/*
 * Binds school organisation entries into rows with a circular logo, name, description and status
 * text. The type tag is hidden when the type string is null or empty and shown with that text
 * otherwise. Visibility is set in both branches, so a recycled row never carries over the previous
 * state.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.SchoolOrg;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SchoolOrdAdapter extends BaseQuickAdapter<SchoolOrg, BaseViewHolder> {

    public SchoolOrdAdapter(List<SchoolOrg> data) {
        super(R.layout.item_schoolorg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolOrg item) {
        ImageView iv_logo = helper.getView(R.id.iv_logo);
        GlideUtils.loadCircleImg(item.getImg(), iv_logo);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_schoolOrgDesc, item.getSchoolOrgDesc());
        helper.setText(R.id.tv_statusStr, item.getStatusStr());
        if (TextUtils.isEmpty(item.getTypeStr())) {
            helper.getView(R.id.tv_typeStr).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_typeStr).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_typeStr, item.getTypeStr());
        }

    }

}
