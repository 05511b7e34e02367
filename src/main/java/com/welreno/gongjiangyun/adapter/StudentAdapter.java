/*
 * Binds StuInfo entries to item_student rows with a circular avatar, the name, one secondary line
 * and a gender icon. The page value passed to the constructor chooses what the secondary line
 * shows.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StuInfo;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 学生列表
 */
public class StudentAdapter extends BaseQuickAdapter<StuInfo, BaseViewHolder> {
    /**
     * Fixed for the adapter's lifetime: 1 shows the update time on the secondary line, and any
     * other value shows the student number.
     */
    private int page;

    public StudentAdapter(int page, List<StuInfo> data) {
        super(R.layout.item_student, data);
        this.page = page;
    }

    @Override
    protected void convert(BaseViewHolder helper, StuInfo item) {
        GlideUtils.loadCircleImg(item.getHeadImg(), (ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getName());
        if (page == 1) {
            helper.setText(R.id.tv_IdNo, item.getUpdateTime());
        } else {
            helper.setText(R.id.tv_IdNo, item.getStudentNo());
        }
        ImageView iv_gender = helper.getView(R.id.iv_gender);
        // Only the string "1" picks the man icon, and TextUtils.equals accepts null. Any other
        // value, including null or an empty string, shows the woman icon.
        if (TextUtils.equals("1", item.getGender())) {
            iv_gender.setImageDrawable(helper.itemView.getContext().getResources().getDrawable(R.mipmap.gender_man));
        } else
            iv_gender.setImageDrawable(helper.itemView.getContext().getResources().getDrawable(R.mipmap.gender_woman));
    }

}
