/*
 * Shows string tab labels. The tab at currentIndex gets a white rounded background and red text;
 * every other tab is reset to no background and dark text. setCurrentIndex moves the selection and
 * rebinds every row.
 */
package com.welreno.gongjiangyun.adapter;

import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ColumnCoursesTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ColumnCoursesTabAdapter(List<String> data) {
        super(R.layout.item_columntab, data);
    }
    /**
     * Index of the selected tab, starting at the first one. convert compares it with each holder's
     * adapter position.
     */
    private int currentIndex=0;
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name,item);
        TextView tv_name= helper.getView(R.id.tv_name);
        if(currentIndex==helper.getAdapterPosition()){
            tv_name.setBackgroundResource(R.drawable.bg_white_radius2);
            tv_name.setTextColor(0xFFFF1717);
        }else{
            // Unselected rows clear the background explicitly, because a recycled view may have
            // been the highlighted tab.
            tv_name.setBackground(null);
            tv_name.setTextColor(0xFF222222);
        }
    }
    public void setCurrentIndex(int position) {
        this.currentIndex = position;
        // A full refresh redraws both the old and the new selected tab.
        this.notifyDataSetChanged();
    }
}
