/*
 * Lists internship daily records, reusing the practice-training row layout with the content in the
 * name field and the creation time in the time field.
 */
package com.welreno.gongjiangyun.adapter;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.PracticeList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PracticaldailyAdapter extends BaseQuickAdapter<PracticeList.RecordsBean, BaseViewHolder> {

    public PracticaldailyAdapter(List<PracticeList.RecordsBean> datas) {
        super(R.layout.item_practicaltraining, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder,PracticeList.RecordsBean practiceList) {
        viewHolder.setText(R.id.tv_name,practiceList.getInternshipContent());
        viewHolder.setText(R.id.tv_time,practiceList.getCreateTime());

    }

}
