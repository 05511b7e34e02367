/*
 * Lists exams with one item_exam row per ExamInfo; convert runs for each bound row and writes only
 * the test name into tv_testName, leaving the rest of the layout as inflated.
 */
package com.welreno.gongjiangyun.adapter;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.ExamInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的考试列表
 */
public class ExamAdapater extends BaseQuickAdapter<ExamInfo, BaseViewHolder> {

    public ExamAdapater(List<ExamInfo> data) {
        super(R.layout.item_exam, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamInfo item) {
        helper.setText(R.id.tv_testName, item.getTestName());
    }
}
