/*
 * Shows a strip of timetable days and keeps at most one selected day highlighted, reporting each
 * tapped day's date string to a listener. Binding a selected row with a date records its position
 * in selectIndex. A click on a dated cell moves the selection flag from that recorded row to the
 * tapped one and then rebinds the whole list.
 */
package com.welreno.gongjiangyun.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.TimetableDate;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TimetableAdapter extends BaseQuickAdapter<TimetableDate, BaseViewHolder> {
    /**
     * Holds the position of the last selected row that was bound. It starts at 0, so the first
     * click before any selected row has been bound clears the flag on row 0.
     */
    private int selectIndex;
    private SelectListener selectListener;

    public TimetableAdapter(List<TimetableDate> data) {
        super(R.layout.item_timtable, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimetableDate item) {
        TextView dayTv = (TextView) helper.getView(R.id.tv_day);
        dayTv.setText(item.getShowTime());

        // A row is highlighted only when it is flagged selected and has a non-empty date, so
        // placeholder cells without a date always draw white.
        if (item.isSelect() && !(TextUtils.isEmpty(item.getDateStr()))) {
            selectIndex = helper.getPosition();
            dayTv.setBackground(helper.itemView.getContext().getResources().getDrawable(R.drawable.point_queke));
            dayTv.setTextColor(Color.WHITE);
        } else {
            dayTv.setBackgroundColor(Color.WHITE);
            dayTv.setTextColor(0xff222222);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(TextUtils.isEmpty(item.getDateStr()))){
                    // Clears the old selection through the stored index before the tapped item is
                    // flagged. notifyDataSetChanged then redraws both rows.
                    getData().get(selectIndex).setSelect(false);
                    selectIndex = helper.getPosition();
                    item.setSelect(true);
                    notifyDataSetChanged();
                }

                // The listener fires on every click, so it also receives the empty or null date of
                // a placeholder cell.
                if (selectListener != null) {
                    selectListener.select(item.getDateStr());
                }
            }
        });
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public List<TimetableDate> getData(){
        return super.getData();
    }

    /**
     * Receives the date string of the tapped day.
     */
    public interface SelectListener {
        void select(String date);
    }
}
