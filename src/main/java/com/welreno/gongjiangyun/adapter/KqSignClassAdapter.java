/*
 * Per-class attendance summary rows: class name plus the checked-in and not-checked-in counts,
 * each put into its own sentence with the count followed by 人.
 */
package com.welreno.gongjiangyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.KqSignClassList;

import java.util.List;

/**
 * 考勤活动按班级统计：班级名、已签到和未签到人数
 */
public class KqSignClassAdapter extends BaseQuickAdapter<KqSignClassList, BaseViewHolder> {

    public KqSignClassAdapter(List<KqSignClassList> data) {
        super(R.layout.item_kq_signclass, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KqSignClassList item) {
        helper.setText(R.id.tv_className, item.getClassName());
        helper.setText(R.id.tv_isCheckCount, "已签到 " + item.getIsCheckCount() + "人");
        helper.setText(R.id.tv_isNotCheckCount, "未签到 " + item.getIsNotCheckCount() + "人");
    }
}
