/*
 * Binds one student row of an attendance statistics list: the avatar is loaded through GlideUtils,
 * the name is set, and a status dot in the first marker image is chosen from the student's
 * check-type code. The codes "200", "300", "400" and "500" each pick a different drawable and make
 * the dot visible. Any other value, including null, hides it.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StuInfo;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AttendanceStatisticsAdapter extends BaseQuickAdapter<StuInfo, BaseViewHolder> {
    public AttendanceStatisticsAdapter(List<StuInfo> data) {
        super(R.layout.item_attedancestu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StuInfo item) {
        Context context = helper.itemView.getContext();
        GlideUtils.loadDetaultImg(item.getHeadImg(), (ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_userName, item.getStudentName());
        ImageView iv1 = helper.getView(R.id.iv_point1);
        ImageView iv2 = helper.getView(R.id.iv_point2);
        // TextUtils.equals does not throw on a null check type, so a missing type falls through
        // every branch to the hidden case.
        if (TextUtils.equals(item.getCheckType(), "200")){
            iv1.setImageDrawable(context.getDrawable(R.drawable.point_chidao));
            iv1.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(item.getCheckType(), "300")){
            iv1.setImageDrawable(context.getDrawable(R.drawable.point_zaotui));
            iv1.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(item.getCheckType(), "400")){
            iv1.setImageDrawable(context.getDrawable(R.drawable.point_queke));
            iv1.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals(item.getCheckType(), "500")){
            iv1.setImageDrawable(context.getDrawable(R.drawable.blue_point));
            iv1.setVisibility(View.VISIBLE);
        }else {
            // GONE removes the dot's space from the row, and setting it here also clears a dot
            // left on a recycled row.
            iv1.setVisibility(View.GONE);
        }
    }
}
