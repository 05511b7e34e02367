/*
 * Feeds an expandable list with dorms as groups and their residents as children. A group row shows
 * the dorm name and abnormal count, styled by whether it is expanded; a child row shows the bed,
 * status, and name with duty. Data arrives through setData after construction, and until then both
 * counts are zero. getGroup, getChild and getGroupView index the list directly, so they depend on
 * being asked only for positions within those counts. Both row types reuse convertView, with a
 * holder stored in its tag.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.DetailOutDTOS;

import java.util.List;

public class DorStuExpandAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<DetailOutDTOS> data;

    /**
     * Only the context is kept here; the list stays null until setData is called.
     */
    public DorStuExpandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference and refreshes the list view so counts and rows are
     * queried again.
     */
    public void setData(List<DetailOutDTOS> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list, a null group entry or a null statistics list each give zero children, so
        // such a dorm shows as an empty group.
        if (data == null) return 0;
        if (data.get(groupPosition) == null) return 0;
        if (data.get(groupPosition).getDormDetailStatistics() == null) return 0;
        return data.get(groupPosition).getDormDetailStatistics().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no null guard here; this relies on getChildrenCount having returned zero for
        // groups without statistics.
        return data.get(groupPosition).getDormDetailStatistics().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is its position and every child id is 0. Since hasStableIds returns false,
        // the list view does not rely on these ids across data changes.
        return groupPosition;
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
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // This local name hides the field; below this point, data means the single dorm entry.
        DetailOutDTOS data = this.data.get(groupPosition);
        // A view is inflated only when there is none to reuse. Its child views are looked up once
        // and cached in the holder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spandrotitle, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tv_dorNo = convertView.findViewById(R.id.tv_dorNo);
            groupViewHolder.tv_count = convertView.findViewById(R.id.tv_count);
            groupViewHolder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
            groupViewHolder.rl_content = convertView.findViewById(R.id.rl_content);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Expanded groups get the selected background, an up arrow and white text; collapsed
        // groups get the normal background, a down arrow and gray text. Both branches set all four
        // properties so a recycled row never keeps the other state.
        if (isExpanded) {
            groupViewHolder.rl_content.setBackground(context.getDrawable(R.drawable.bg_spandor_select));
            groupViewHolder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_arrow_up));
            groupViewHolder.tv_dorNo.setTextColor(0xFFFFFFFF);
            groupViewHolder.tv_count.setTextColor(0xFFFFFFFF);
        } else {
            groupViewHolder.rl_content.setBackground(context.getDrawable(R.drawable.bg_spandor_normal));
            groupViewHolder.iv_arrow.setImageDrawable(context.getDrawable(R.mipmap.icon_arrow_down));
            groupViewHolder.tv_dorNo.setTextColor(0xFF999999);
            groupViewHolder.tv_count.setTextColor(0xFF999999);
        }
        groupViewHolder.tv_dorNo.setText(data.getDormName());
        // The abnormal count is followed by the "人异常" suffix.
        groupViewHolder.tv_count.setText(data.getDormAbnormalCount() + "人异常");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // Children are read through getChild and cast to DorStu, so each statistics list must hold
        // only DorStu objects.
        DetailOutDTOS.DorStu data = (DetailOutDTOS.DorStu) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_span_dorstudent, parent, false);
            childViewHolder = new ChildViewHolder();

            childViewHolder.tv_bedNo = convertView.findViewById(R.id.tv_bedNo);
            childViewHolder.tv_status = convertView.findViewById(R.id.tv_status);
            childViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        childViewHolder.tv_bedNo.setText(data.getBed());

        childViewHolder.tv_status.setText(data.getStatusName());
        // Only the exact status "正常" gets green text; any other status, including null, gets
        // orange.
        if(TextUtils.equals("正常",data.getStatusName())){
            childViewHolder.tv_status.setTextColor(0xFF52C41A);
        }else{
            childViewHolder.tv_status.setTextColor(0xFFFF8F1F);
        }
        // A non-empty duty is joined to the name with a middle dot. For example, name "A" and duty
        // "B" show "A·B".
        if(!TextUtils.isEmpty(data.getStudentDuty())){
            childViewHolder.tv_name.setText(data.getStudentName()+"·"+data.getStudentDuty());
        }else {
            childViewHolder.tv_name.setText(data.getStudentName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true makes child rows clickable, so child-click listeners on the list view
        // receive them.
        return true;
    }

    /**
     * Caches a group row's views so rebinding skips findViewById.
     */
    class GroupViewHolder {
        TextView tv_dorNo;
        TextView tv_count;
        ImageView iv_arrow;
        RelativeLayout rl_content;
    }

    /**
     * Caches a child row's views so rebinding skips findViewById.
     */
    class ChildViewHolder {
        TextView tv_bedNo;
        TextView tv_status;
        TextView tv_name;
    }
}
