/*
 * Binds a list of strings to notice rows, each using a letter-spacing text view for the title and
 * another for the remark.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.utils.view.ChangeTextViewSpace;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    public NoticeAdapter(Context context,List<String> datas) {
        super(R.layout.item_notice, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ChangeTextViewSpace tv_content = helper.getView(R.id.tv_content);
        ChangeTextViewSpace tv_remark = helper.getView(R.id.tv_remark);
        // A spacing of 10 is applied to both views on every bind, before the text is set; each row
        // receives the same fixed notice title in both fields, whatever the item string is.
        tv_content.setSpacing(10);
        tv_remark.setSpacing(10);
        tv_content.setText("关于示例大学2020年下半年开学通知");
        tv_remark.setText("关于示例大学2020年下半年开学通知");
    }
}
