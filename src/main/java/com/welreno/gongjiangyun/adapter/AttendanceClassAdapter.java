/*
 * Binds one class's attendance summary into a list row: the class name and six counts are written
 * as text, and five of those counts then colour both their number and their label. A count above
 * zero gives that pair the status's own colour. Zero or below sets the label back to grey and the
 * number to dark. Both branches always set the colours because rows are recycled, and a row would
 * otherwise keep the previous class's highlight. The student total is shown but never coloured.
 */
package com.welreno.gongjiangyun.adapter;

import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.ClassInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AttendanceClassAdapter extends BaseQuickAdapter<ClassInfo, BaseViewHolder> {
    public AttendanceClassAdapter(List<ClassInfo> data) {
        super(R.layout.item_attendancelist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInfo item) {
        helper.setText(R.id.tv_classname, item.getClassName());
        // Appending an empty string turns the numeric count into a String, so setText shows it as
        // text and does not take it as a string resource id.
        helper.setText(R.id.tv_inClassNum, item.getInClassNum() + "");
        helper.setText(R.id.tv_lateNum, item.getLateNum() + "");
        helper.setText(R.id.tv_leaveEarlyNum, item.getLeaveEarlyNum() + "");
        helper.setText(R.id.tv_studentNum, item.getStudentNum() + "");
        helper.setText(R.id.tv_missClassNum, item.getMissClassNum() + "");
        helper.setText(R.id.tv_leaveNum, item.getLeaveNum() + "");
        TextView inClassNum = helper.getView(R.id.tv_inClassNum);
        TextView inClass = helper.getView(R.id.tv_inClass);
        TextView lateNum = helper.getView(R.id.tv_lateNum);
        TextView late = helper.getView(R.id.tv_late);
        TextView leaveEarlyNum = helper.getView(R.id.tv_leaveEarlyNum);
        TextView leaveEarly = helper.getView(R.id.tv_leaveEarly);
        TextView missClassNum = helper.getView(R.id.tv_missClassNum);
        TextView misClass = helper.getView(R.id.tv_missClass);
        TextView leaveNum = helper.getView(R.id.tv_leaveNum);
        TextView leave = helper.getView(R.id.tv_leave);
        // Each branch sets both the number and its label, so none of the five pairs can keep a
        // colour from an earlier binding.
        if (item.getInClassNum() > 0) {
            inClassNum.setTextColor(0xFF52C41A);
            inClass.setTextColor(0xFF52C41A);
        } else {
            inClass.setTextColor(0XFF999999);
            inClassNum.setTextColor(0XFF222222);
        }
        // Example: a class with 3 late students turns lateNum and late orange; a class with 0
        // gives late grey and lateNum dark.
        if (item.getLateNum() > 0) {
            lateNum.setTextColor(0xFFFF911C);
            late.setTextColor(0xFFFF911C);
        } else {
            late.setTextColor(0XFF999999);
            lateNum.setTextColor(0XFF222222);
        }
        if (item.getLeaveEarlyNum() > 0) {
            leaveEarly.setTextColor(0xFFEB2F96);
            leaveEarlyNum.setTextColor(0xFFEB2F96);
        } else {
            leaveEarly.setTextColor(0XFF999999);
            leaveEarlyNum.setTextColor(0XFF222222);
        }
        if (item.getMissClassNum() > 0) {
            missClassNum.setTextColor(0xFFFF1717);
            misClass.setTextColor(0xFFFF1717);
        } else {
            misClass.setTextColor(0XFF999999);
            missClassNum.setTextColor(0XFF222222);
        }
        if (item.getLeaveNum() > 0) {
            leave.setTextColor(0XFF3272FA);
            leaveNum.setTextColor(0XFF3272FA);
        } else {
            leave.setTextColor(0XFF999999);
            leaveNum.setTextColor(0XFF222222);
        }
    }
}
