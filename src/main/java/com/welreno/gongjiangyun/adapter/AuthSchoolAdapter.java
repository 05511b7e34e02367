/*
 * Lists schools for identity certification, each row with a circular logo and a name. Tapping a
 * row records its position, opens AuthIdentityActivity with the school's id and name as extras,
 * and redraws the list so only the tapped row shows its selection mark. The chosen position is
 * kept in selectPosition, which starts at -1 so no row is marked before the first tap.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.auth.AuthIdentityActivity;
import com.welreno.gongjiangyun.entity.SchoolInfo;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AuthSchoolAdapter extends BaseQuickAdapter<SchoolInfo, BaseViewHolder> {

    private Context context;
    private int selectPosition = -1;

    public AuthSchoolAdapter(Context context,List<SchoolInfo> data) {
        super(R.layout.item_authschool, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SchoolInfo item) {
        GlideUtils.loadCircleImg(item.getImg(), (ImageView) helper.getView(R.id.iv_logo));
        helper.setText(R.id.tv_name, item.getName());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not when the row is bound, so the
                // mark goes to the row's current place even if items moved after binding.
                selectPosition = helper.getAdapterPosition();
                //到下一界面去完善身份认证
                Intent intent = new Intent(context, AuthIdentityActivity.class);
                //添加学校的id并传递到下一个界面
                Bundle bundle = new Bundle();
                // The next screen gets these values only under the keys schoolId and schoolName,
                // so renaming a key here changes where it must look for them.
                bundle.putInt("schoolId",item.getSchoolId());
                bundle.putString("schoolName",item.getName());
                intent.putExtras(bundle);
                context.startActivity(intent);
                // A full redraw is needed because the previously marked row, wherever it is, must
                // hide its mark.
                notifyDataSetChanged();
            }
        });
        // Both branches set the visibility, so a recycled row never keeps another school's mark.
        if (selectPosition == helper.getAdapterPosition()) {
            helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_select).setVisibility(View.GONE);
        }
    }
}
