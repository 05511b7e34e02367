/*
 * Feeds an ExpandableListView with two fixed groups built from one KqStuStatistics object. Group 0
 * lists the entries of getIsCheckList and group 1 the entries of getIsNotCheckList.
 * getChildrenCount and getGroupView treat a null list as empty, while getChild indexes the chosen
 * list directly, so children are only requested for lists that exist. Group rows show a label, a
 * count and an arrow that follows the expanded state. Child rows show a name, a check date with
 * its weekday, and a sponsor. setData swaps the whole statistics object and makes the list rebind.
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
import com.welreno.gongjiangyun.entity.KqStuStatistics;
import com.welreno.gongjiangyun.utils.DateUtils;
import com.welreno.gongjiangyun.utils.GlideUtils;

public class KqStuStatisticsAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Every callback below dereferences this object, so it must be non-null before the list first
     * asks for counts or views.
     */
    private KqStuStatistics kqStuStatistics;

    public KqStuStatisticsAdapter(Context context, KqStuStatistics kqStuStatistics) {
        this.context = context;
        this.kqStuStatistics = kqStuStatistics;
    }

    /**
     * Replaces the statistics object as a whole rather than merging into it. notifyDataSetChanged
     * then makes the list re-query both counts and rebind every group and child.
     */
    public void setData(KqStuStatistics kqStuStatistics){
        this.kqStuStatistics = kqStuStatistics;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Fixed at two. The branches below test only for index 0, so every other index is read as
        // the not-signed-in group.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero children. For example, a null getIsNotCheckList gives 0 for
        // group 1, so that header still shows but expands to nothing.
        if (groupPosition ==0){
            if (kqStuStatistics.getIsCheckList() ==null){
                return 0;
            }
            return kqStuStatistics.getIsCheckList().size();
        }else {
            if (kqStuStatistics.getIsNotCheckList() ==null){
                return 0;
            }
            return kqStuStatistics.getIsNotCheckList().size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No group object is supplied and every id is 0 with hasStableIds false. The views below
        // read kqStuStatistics directly instead.
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition == 0){
            return kqStuStatistics.getIsCheckList().get(childPosition);
        }else {
            return kqStuStatistics.getIsNotCheckList().get(childPosition);
        }
    }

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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Holder pattern: views are inflated and looked up once, then kept in the view tag, so a
        // recycled convertView skips findViewById.
        if (convertView ==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kq_expand_group,parent,false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            groupViewHolder.tv_count = convertView.findViewById(R.id.tv_count);
            groupViewHolder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(groupViewHolder);
        }else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        if (groupPosition ==0){
            // The titles are "已签到" (signed in) and "未签到" (not signed in). The count reads "共N次",
            // so three entries give "共3次" and a null list gives "共0次".
            groupViewHolder.tv_name.setText("已签到");
            if (kqStuStatistics.getIsCheckList()==null){
                groupViewHolder.tv_count.setText("共0次");
            }else {
                groupViewHolder.tv_count.setText("共"+kqStuStatistics.getIsCheckList().size()+"次");
            }
        }else {
            groupViewHolder.tv_name.setText("未签到");
            if (kqStuStatistics.getIsNotCheckList()==null){
                groupViewHolder.tv_count.setText("共0次");
            }else {
                groupViewHolder.tv_count.setText("共"+kqStuStatistics.getIsNotCheckList().size()+"次");
            }

        }

        // The arrow is set on every bind because convertView may come from a group that was in the
        // other expanded state.
        if (isExpanded){
            GlideUtils.loadDrawableImg(R.mipmap.icon_kq_expand_up,groupViewHolder.iv_arrow);

        }else {
            GlideUtils.loadDrawableImg(R.mipmap.icon_kq_expand_down,groupViewHolder.iv_arrow);
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView ==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_kq_expand_child,parent,false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_className = convertView.findViewById(R.id.tv_className);
            childViewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            childViewHolder.tv_sponsor = convertView.findViewById(R.id.tv_sponsor);
            convertView.setTag(childViewHolder);
        }else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Whichever list getChild picks, the item is read as an IsCheckListBean for its name,
        // check date and sponsor.
        KqStuStatistics.IsCheckListBean isCheckListBean = (KqStuStatistics.IsCheckListBean) getChild(groupPosition,childPosition);
        childViewHolder.tv_className.setText(isCheckListBean.getName());
        // The date is parsed with "yyyy-MM-dd HH:mm:ss" and shown with its weekday in parentheses.
        // If parsing or the weekday lookup throws, the raw date string is shown on its own.
        try {
            long timeStamp = DateUtils.date2TimeStamp(isCheckListBean.getStuCheckDate(), "yyyy-MM-dd HH:mm:ss");
            String week = DateUtils.getWeek(timeStamp);
            childViewHolder.tv_time.setText(isCheckListBean.getStuCheckDate()+"("+week+")");
        }catch (Exception e){
            childViewHolder.tv_time.setText(isCheckListBean.getStuCheckDate());

        }
        // The sponsor is prefixed with the label "发起人：" (initiator).
        childViewHolder.tv_sponsor.setText("发起人："+isCheckListBean.getSponsor());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the three group-row views; getGroupView stores it in the row tag.
     */
    class GroupViewHolder{
        private TextView tv_name;
        private TextView tv_count;
        private ImageView iv_arrow;
    }

    class ChildViewHolder{
        private TextView tv_className;
        private TextView tv_time;
        private TextView tv_sponsor;


    }

}
