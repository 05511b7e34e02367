package com.welreno.gongjiangyun.adapter.listener;

import android.view.View;

/**
 * description: item点击监听器
 */
public interface OnItemClickListener {
    /**
     * item点击时触发
     *
     * @param position 当前项
     * @param view        当前{@link RecyclerView.ViewHolder#itemView}
     */
    void onItemClick(int position, View view);
}
