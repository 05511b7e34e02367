/*
 * Lists attendance activities with name and check date; type is fixed at construction and decides
 * which extra labels appear on every row.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;
import android.view.View;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.aliyun.svideo.common.baseAdapter.BaseViewHolder;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.KqListInfo;

import java.util.List;

/**
 * 考勤活动列表。type 1 我的考勤：标出草稿；type 2 活动考勤：显示发起人
 */
public class KqCourseAdapter extends BaseQuickAdapter<KqListInfo, BaseViewHolder> {

    private int type;

    public KqCourseAdapter(int type, List<KqListInfo> data) {
        super(R.layout.item_kq_course, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, KqListInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_time, item.getCheckDate());
        helper.setText(R.id.tv_sponsor, "发起人：" + item.getSponsor());
        // The sponsor text is always set but shown only for type 2; any other type hides it.
        helper.getView(R.id.tv_sponsor).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        // The draft badge needs both type 1 and an initiatingStatus of "1"; TextUtils.equals
        // accepts a null status and then yields false.
        boolean draft = type == 1 && TextUtils.equals("1", item.getInitiatingStatus());
        helper.getView(R.id.tv_status).setVisibility(draft ? View.VISIBLE : View.GONE);
    }
}
