package com.welreno.gongjiangyun.adapter.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Called on a long press with the row's holder, its index and its item view.
 */
public interface OnItemLongClickListener {
    /**
     * item长按时触发
     *
     * @param holder 当前{@link RecyclerView.ViewHolder}
     * @param view   当前{@link RecyclerView.ViewHolder#itemView}
     */
    void onItemLongClick(RecyclerView.ViewHolder holder, int index, View view);
}
