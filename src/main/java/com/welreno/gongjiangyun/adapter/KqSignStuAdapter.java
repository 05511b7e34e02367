/*
 * Lists the students of one attendance activity with name and class from kqRecordList; nothing
 * here depends on sign state, so the same rows serve both the signed and the unsigned lists.
 */
package com.welreno.gongjiangyun.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.kqRecordList;

import java.util.List;

/**
 * 考勤活动的已签到 / 未签到学生
 */
public class KqSignStuAdapter extends BaseQuickAdapter<kqRecordList, BaseViewHolder> {

    public KqSignStuAdapter(List<kqRecordList> data) {
        super(R.layout.item_kq_signstu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, kqRecordList item) {
        helper.setText(R.id.tv_name, item.getStudentName());
        helper.setText(R.id.tv_class, item.getClassName());
    }
}
