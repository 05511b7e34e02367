/*
 * Lists study groups, one item_studygroup row per StudyGroup, binding only the group name into
 * tv_groupName each time a recycled row is reused.
 */
package com.welreno.gongjiangyun.adapter;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StudyGroup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的学习组列表
 */
public class GroupAdapater extends BaseQuickAdapter<StudyGroup, BaseViewHolder> {

    public GroupAdapater(List<StudyGroup> data) {
        super(R.layout.item_studygroup, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyGroup item) {
        helper.setText(R.id.tv_groupName, item.getGroupName());
    }
}
