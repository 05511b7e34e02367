/*
 * Feeds an ExpandableListView with one student's attendance statistics: six fixed group headers,
 * each expanding to the attendance records of one category. getChildrenCount and getChild map
 * group positions 0–5 to the same lists in the same order (in class, late, leave early, missed
 * class, the list from getAttendanceList, leave), so each header's count matches its child rows.
 * getGroupView and getChildView reuse recycled rows through holders stored in the view tag.
 * getChildView casts each child back to AttendanceRecord.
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
import com.welreno.gongjiangyun.entity.AttendanceRecord;
import com.welreno.gongjiangyun.entity.AttendanceStudentStatistics;

public class MyExpandableListviewAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Statistics object supplying all six lists; when it is null, getChildrenCount reports zero
     * for every group.
     */
    private AttendanceStudentStatistics data;

    //group标题
    private String[] group = {"正常到课", "迟到", "早退","缺课","缺寝","请假"};

    public MyExpandableListviewAdapter(Context context,AttendanceStudentStatistics data) {
        this.context = context;
        this.data =data;
    }

    @Override
    public int getGroupCount() {
        // The group count comes from the fixed label array, not from data, so all six headers
        // appear even when data is null.
        return group.length;
    }


    @Override
    public int getChildrenCount(int i) {

        // A null statistics object or a null list yields zero children instead of an exception;
        // positions outside 0–5 also fall through to zero.
        if(data==null){
            return 0;
        }
        if(i==0){
            if(data.getInClassList()==null){
                return 0;
            }else {
                return data.getInClassList().size();
            }
        }else if(i==1){
            if(data.getLateList()==null){
                return 0;
            }else {
                return data.getLateList().size();
            }
        }else if(i==2){
            if(data.getLeaveEarlyList()==null){
                return 0;
            }else {
                return data.getLeaveEarlyList().size();
            }
        }else if(i==3){
            if(data.getMissClassList()==null){
                return 0;
            }else {
                return data.getMissClassList().size();
            }
        }else if(i==4){
            // Group 4, labelled as missing the dorm check, reads getAttendanceList; this position
            // must match the branch for 4 in getChild.
            if(data.getAttendanceList()==null){
                return 0;
            }else {
                return data.getAttendanceList().size();
            }
        }else if(i==5){
            if(data.getLeaveList()==null){
                return 0;
            }else {
                return data.getLeaveList().size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int i) {

        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        // Uses the same position-to-list mapping as getChildrenCount but does no null checks, so
        // it depends on being asked only for children that getChildrenCount reported.
        if(i==0){
            return data.getInClassList().get(i1);
        }else if(i==1){
            return data.getLateList().get(i1);
        }else if(i==2){
            return data.getLeaveEarlyList().get(i1);
        }else if(i==3){
            return data.getMissClassList().get(i1);
        }else if(i==4){
            return data.getAttendanceList().get(i1);
        }else if(i==5){
            return data.getLeaveList().get(i1);
        }
        return null;
    }

    @Override
    public long getGroupId(int i) {
        // The group id is simply the position; hasStableIds returns false, and getChildId returns
        // 0 for every child.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View converView, ViewGroup viewGroup) {
        GroupViewHolder holder = null;
        // Inflates and looks up the views only for a fresh row; a recycled row hands back its
        // holder through getTag, so findViewById runs once per row view.
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.item_expand_parent, viewGroup, false);
            holder =  new GroupViewHolder();
            holder.tv_type=  converView.findViewById(R.id.tv_type);
            holder.tv_count=  converView.findViewById(R.id.tv_count);
            holder.iv_arrow =  converView.findViewById(R.id.iv_arrow);
            //view的缓存
            converView.setTag(holder);
        } else {
            holder = (GroupViewHolder) converView.getTag();
        }
        //赋值
        holder.tv_type.setText(group[i]);
        // Header count text, e.g. three late records render as "共3次" (3 times in total).
        holder.tv_count.setText("共"+getChildrenCount(i)+"次");

        // b is the expanded flag: an expanded group shows the up arrow, a collapsed one the down
        // arrow.
        if (b) {
            holder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_arrow_up));
        } else {
            holder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_arrow_down));
        }

        return converView;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View converView, ViewGroup viewGroup) {

        ChildViewHolder holder = null;
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.item_expand_child, viewGroup, false);
            holder = new ChildViewHolder();
            holder.tv_date =  converView.findViewById(R.id.tv_date);
            holder.tv_time =  converView.findViewById(R.id.tv_time);
            //view的缓存
            converView.setTag(holder);
        } else {
            holder = (ChildViewHolder) converView.getTag();
        }
        //赋值
        AttendanceRecord record= (AttendanceRecord) getChild(i,i1);
        holder.tv_date.setText(record.getCheckDate());
        holder.tv_time.setText(record.getCheckTime());

        return converView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    class GroupViewHolder {
        TextView tv_type;
        TextView tv_count;
        ImageView iv_arrow;
    }

    class ChildViewHolder {
        TextView tv_date;
        TextView tv_time;
    }
}
