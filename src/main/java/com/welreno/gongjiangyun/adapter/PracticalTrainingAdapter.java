/*
 * Binds practice tasks to rows showing a name and a second line whose content depends on the task
 * type.
 */
package com.welreno.gongjiangyun.adapter;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.PracticeTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PracticalTrainingAdapter extends BaseQuickAdapter<PracticeTask, BaseViewHolder> {

    public PracticalTrainingAdapter(List<PracticeTask> datas) {
        super(R.layout.item_practicaltraining, datas);
    }
    @Override
    protected void convert(BaseViewHolder viewHolder, PracticeTask task) {
        //taskType：1=课程 其他=项目
        viewHolder.setText(R.id.tv_name,task.getName());
        // Type "1" is a course and shows its lesson count; any other type is a project and shows
        // its start and end times joined by a hyphen. getTaskType must not be null.
        if (task.getTaskType().equals("1")){
            viewHolder.setText(R.id.tv_time,"课程节数："+task.getCountNum());
        }else {
            viewHolder.setText(R.id.tv_time,"项目周期："+task.getStartTime()+"-"+task.getEndTime());
        }
    }

}
