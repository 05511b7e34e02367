/*
 * Renders payment statistics groups as collapsible cards. Each card shows due, paid and
 * outstanding amounts and counts, plus a progress bar parsed from a percentage string. Type 2
 * switches to a compact form without the progress row or the middle block. Expansion is kept per
 * item object in expandedItems, so a toggled header keeps its state through scrolling and view
 * recycling.
 */
package com.welreno.gongjiangyun.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StatisticsBill;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class StatisticsBillAdapter extends BaseQuickAdapter<StatisticsBill, BaseViewHolder> {
    /**
     * The layout mode passed in by the caller; only the value 2 changes anything in convert.
     */
    private int type;
    /**
     * An identity-based set, so two distinct items with equal values expand independently. An item
     * stays expanded only while that same object is in the data, so a list rebuilt from new
     * objects shows every card collapsed.
     */
    private final Set<StatisticsBill> expandedItems =
            Collections.newSetFromMap(new IdentityHashMap<StatisticsBill, Boolean>());

    public StatisticsBillAdapter(List<StatisticsBill> data,int type) {
        super(R.layout.item_statistics_billgroup, data);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder holder, final StatisticsBill item) {

        RelativeLayout rl_groupView = holder.getView(R.id.ll_groupView);
        final LinearLayout ll_infoView = holder.getView(R.id.ll_infoView);
        LinearLayout ll_midView = holder.getView(R.id.ll_midView);
        RelativeLayout rl_progress = holder.getView(R.id.rl_progress);
        ProgressBar pd_progress = holder.getView(R.id.pd_progress);
        TextView tv_progress = holder.getView(R.id.tv_progress);
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_progress, item.getPayCountRate()); //缴费进度:百分比
        holder.setText(R.id.tv_text1, "应缴金额：" + item.getNeedSum() + "元");
        holder.setText(R.id.tv_text2, "应缴人数：" + item.getNeedCount() + "人");
        holder.setText(R.id.tv_text3, "实缴金额：" + item.getRealitySum() + "元");
        holder.setText(R.id.tv_text4, "实缴笔数：" + item.getRealityCount() + "笔");
        holder.setText(R.id.tv_text5, "欠缴金额：" + item.getLessSum() + "元");
        holder.setText(R.id.tv_text6, "欠缴笔数：" + item.getLessCount() + "笔");


        // In the compact form the second line becomes the paid amount, the sixth line is emptied
        // and the middle block is hidden.
        if (type==2){
            rl_progress.setVisibility(View.GONE);

            holder.setText(R.id.tv_text1, "应缴金额：" + item.getNeedSum() + "元");
            holder.setText(R.id.tv_text2, "实缴金额：" + item.getRealitySum() + "元");
            holder.setText(R.id.tv_text5, "欠缴金额：" + item.getLessSum() + "元");
            holder.setText(R.id.tv_text6, "");
            ll_midView.setVisibility(View.GONE);
        }

        // Tapping the group header shows or hides its details in place; the expanded state is kept
        // per item in the adapter so recycled views show the right state.
        ll_infoView.setVisibility(expandedItems.contains(item) ? View.VISIBLE : View.GONE);
        rl_groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility decides the toggle. The set is updated together with the
                // view, so a later rebind draws the same state.
                if (ll_infoView.getVisibility() == View.GONE) {
                    expandedItems.add(item);
                    ll_infoView.setVisibility(View.VISIBLE);
                } else {
                    expandedItems.remove(item);
                    ll_infoView.setVisibility(View.GONE);
                }
            }
        });

        // Taps on the detail block also go to the adapter's child-click listener.
        holder.addOnClickListener(R.id.ll_infoView);

        try {
            String payCountRate = item.getPayCountRate();
            // Drops the last character, expected to be a percent sign, and parses the rest. "75%"
            // gives 75 with a red bar and red text; "100%" gives the finished drawable and green
            // text; "0%" keeps the red bar with grey text.
            int position = Integer.parseInt(payCountRate.substring(0, payCountRate.length() - 1));
            pd_progress.setProgress(position);
            if (position == 100) {
                pd_progress.setProgressDrawable(holder.itemView.getContext().getDrawable(R.drawable.bg_progessfinsh));
                tv_progress.setTextColor(0xFF389E0D);
            } else {
                pd_progress.setProgressDrawable(holder.itemView.getContext().getDrawable(R.drawable.bg_progessred));
                if (position == 0) {
                    tv_progress.setTextColor(0xFF999999);
                } else {
                    tv_progress.setTextColor(0xFFE44020);
                }
            }
        } catch (Exception e) {
            // A rate that is null, empty or not an integer, such as "75.5%", ends up here. Only
            // the bar is reset to zero; the drawable and text colour stay as last set.
            pd_progress.setProgress(0);
        }

    }
}
