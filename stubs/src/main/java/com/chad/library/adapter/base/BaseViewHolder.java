// Stand-in for BaseRecyclerViewAdapterHelper v2 (not served): view holder with cached child look-ups and child clicks.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    public View convertView;
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    /** 这些子视图的点击交给适配器的 OnItemChildClickListener，位置为数据位置 */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int id : viewIds) {
            // A view id missing from the row throws here, since this stub has no null check, while
            // BRVAH v2 skips such an id.
            View child = getView(id);
            child.setClickable(true);
            child.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    if (adapter != null && adapter.mOnItemChildClickListener != null) {
                        adapter.mOnItemChildClickListener.onItemChildClick(adapter, v, adapter.dataPosition(BaseViewHolder.this));
                    }
                }
            });
        }
        return this;
    }
}
