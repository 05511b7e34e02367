/*
 * Drives a two-level ExpandableListView of college statistics: each group is a
 * StatisticsCollegeInfo and its children are the MajorInfo entries from getMajorInfoList. The
 * caller builds it with a Context, installs data through setData, and may register a
 * GroupClickListener. Group rows show a name, a major count and a student count, and change color
 * and arrow icon with the expanded state. Child rows show one major's class and student counts.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.MajorInfo;
import com.welreno.gongjiangyun.entity.StatisticsCollegeInfo;

import java.util.List;

/**
 * 学生信息 分院统计
 */
public class StuExpandAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate row layouts and to load the arrow drawables.
     */
    private Context context;
    /**
     * Null until setData is called, and the count methods treat null as an empty list.
     */
    private List<StatisticsCollegeInfo> data;
    /**
     * Optional, and when null a group tap does nothing in this adapter.
     */
    private GroupClickListener clickListener;

    public void setClickListener(GroupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public StuExpandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and notifies the list, so every row is rebuilt from the new
     * data.
     */
    public void setData(List<StatisticsCollegeInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (data == null) {
            return 0;
        } else {
            if (data.get(groupPosition).getMajorInfoList() == null) {
                return 0;
            } else {
                return data.get(groupPosition).getMajorInfoList().size();
            }
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Every id is 0, which is why hasStableIds returns false and the list does not track rows by
     * id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated and its holder stored in the tag only when
        // convertView is null. Otherwise the existing holder is reused and every field is
        // overwritten.
        final StatisticsCollegeInfo bean = data.get(groupPosition);
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_statistics_student, parent, false);
            holder = new GroupViewHolder();
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_info = convertView.findViewById(R.id.tv_info);
            holder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else holder = (GroupViewHolder) convertView.getTag();
        holder.tv_name.setText(bean.getCollegeName());
        holder.tv_info.setText("专业数：" + bean.getMajorCount() + "       总人数：" + bean.getStudentCount());
        // Both states set the color and the icon, so a recycled row never shows another group's
        // state.
        if (isExpanded) {
            holder.tv_name.setTextColor(0xFF3272FA);
            holder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_arrow_down));
        } else {
            holder.tv_name.setTextColor(0xFF000000);
            holder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_arrow_up));
        }
        // A new listener is attached on every bind so that it captures this row's position and
        // bean and the expanded flag as drawn. The receiver can use that flag to decide whether to
        // expand or collapse.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.click(groupPosition, bean, isExpanded);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Only called for indexes below getChildrenCount, so the major list is non-null here.
        final MajorInfo bean = data.get(groupPosition).getMajorInfoList().get(childPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_statistics_studentchild, parent, false);
            holder = new ChildViewHolder();
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_info = convertView.findViewById(R.id.tv_info);
            convertView.setTag(holder);
        } else holder = (ChildViewHolder) convertView.getTag();
        holder.tv_name.setText(bean.getMajorName());
        holder.tv_info.setText("班级数：" + bean.getClassCount() + "       人数：" + bean.getStudentCount());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView tv_name;
        TextView tv_info;
        ImageView iv_arrow;
    }

    class ChildViewHolder {
        TextView tv_name;
        TextView tv_info;
    }

    /*
     * 一级列表事件监听
     */
    public interface GroupClickListener {
        /**
         * isExpanded is the state when the row was last drawn, that is, before the tap takes
         * effect.
         */
        void click(int position, StatisticsCollegeInfo bean, boolean isExpanded);
    }
}
