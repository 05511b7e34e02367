/*
 * Lists StuInfo search results in item_stusearch rows with the class name and the student name,
 * highlighting the search key inside the name. setKey stores a new key and redraws every row.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StuInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 学生搜索列表
 */
public class StudentSearchAdapter extends BaseQuickAdapter<StuInfo, BaseViewHolder> {
    /**
     * Null or empty means the name is shown without highlighting.
     */
    private String key;

    public StudentSearchAdapter(List<StuInfo> data) {
        super(R.layout.item_stusearch, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StuInfo item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        helper.setText(R.id.tv_class, item.getClassName());
        try {
            if (!TextUtils.isEmpty(key)) {
                // Wraps the first occurrence of the key in a font tag and renders it with
                // Html.fromHtml. Example: the name "ABC" with the key "B" gives "A", a colored
                // "B", then "C". If the key is absent, indexOf returns -1, substring throws, and
                // the catch shows the plain name.
                tv_name.setText(Html.fromHtml(item.getStudentName().substring(0, item.getStudentName().indexOf(key)) + "<font color= '#1679FF'>" + key + "</font>" + item.getStudentName().substring(item.getStudentName().indexOf(key) + key.length())));
            } else {
                tv_name.setText(item.getStudentName());
            }
        } catch (Exception e) {
            tv_name.setText(item.getStudentName());
        }
    }

    public void setKey(String key) {
        this.key = key;
        this.notifyDataSetChanged();
    }
}
