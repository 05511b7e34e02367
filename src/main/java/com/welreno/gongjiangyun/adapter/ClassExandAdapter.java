/*
 * Backs an ExpandableListView of majors: each group shows a major name and expands into its
 * classes, and each class row shows the class name and a pending-check count. The data comes from
 * the constructor or from setData, which swaps the reference and asks the view to redraw. Group
 * and child rows are recycled through view holders stored as the row's tag, so inflation and
 * findViewById happen only when no view is passed in. getGroupCount treats a null list as empty,
 * and getChildrenCount treats a null group or a null class list as empty. getGroup and getChild
 * index straight into the data.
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
import com.welreno.gongjiangyun.entity.CourseAndClass;

import java.util.List;

public class ClassExandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CourseAndClass> data;

    public ClassExandAdapter(Context context, List<CourseAndClass> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * The caller's list is stored by reference, so later changes the caller makes to it appear on
     * the next redraw.
     */
    public void setData(List<CourseAndClass> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public int getChildrenCount(int i) {
        if (data.get(i) == null) {
            return 0;
        }
        if (data.get(i).getList() == null) {
            return 0;
        }
        return data.get(i).getList().size();
    }

    @Override
    public Object getGroup(int i) {
        return data.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return data.get(i).getList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Each row's id is its position, so an expanded group maps back onto its own position
        // after a data change.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Child ids restart at 0 in every group, so they are unique only within their group.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        GroupViewHolder holder;
        if (convertView == null) {
            // The row is inflated against the parent with attachToRoot false, so its layout params
            // come from the list and the list itself attaches the view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classexpand_group, viewGroup, false);
            holder = new GroupViewHolder();
            holder.tv_name = convertView.findViewById(R.id.tv_courseName);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // getGroup returns Object, and this cast holds because the list is typed to
        // CourseAndClass.
        CourseAndClass courseAndClass = (CourseAndClass) getGroup(groupPosition);
        holder.tv_name.setText(courseAndClass.getMajorName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classexpand_child, viewGroup, false);
            holder = new ChildViewHolder();
            holder.tv_className = convertView.findViewById(R.id.tv_courseName);
            holder.tv_count = convertView.findViewById(R.id.tv_count);
            holder.iv_tips = convertView.findViewById(R.id.iv_tips);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        CourseAndClass.ListBean child = (CourseAndClass.ListBean) getChild(groupPosition, childPosition);
        holder.tv_className.setText(child.getClassName());
        // Only the tips icon depends on the count, and the text is written in both branches.
        // Example: 3 shows the icon and "3个待核查"; 0 hides the icon but still shows "0个待核查".
        if (child.getWaitCheckCount() != 0) {
            holder.iv_tips.setVisibility(View.VISIBLE);
            holder.tv_count.setText(child.getWaitCheckCount() + "个待核查");
        } else {
            holder.iv_tips.setVisibility(View.GONE);
            holder.tv_count.setText(child.getWaitCheckCount() + "个待核查");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks from the expandable list.
        return true;
    }

    /**
     * Each holder caches the views found once per inflated row and is stored as that row's tag.
     */
    class ChildViewHolder {
        TextView tv_className, tv_count;
        ImageView iv_tips;
    }

    class GroupViewHolder {
        TextView tv_name;

    }
}
