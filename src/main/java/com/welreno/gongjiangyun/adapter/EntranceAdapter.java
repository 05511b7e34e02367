/*
 * Shows function groups as item_entrance rows. Each row has a title and a nested four-column grid
 * of child icons served by a new EntranceItemAdapter. Taps on an icon in any nested grid are
 * forwarded, with the tapped ChildrensBean, to the single IconClickListener set on this outer
 * adapter.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.FunctionInfo;
import com.welreno.gongjiangyun.utils.view.MyItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EntranceAdapter extends BaseQuickAdapter<FunctionInfo, BaseViewHolder> {
    private Context context;
    /**
     * One decoration instance, built in the constructor from 25 and the context, is shared by
     * every nested grid.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    public EntranceAdapter(Context context, List<FunctionInfo> data) {
        super(R.layout.item_entrance, data);
        this.context=context;
        itemDecoration=new MyItemDecoration(25,context);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionInfo item) {
        helper.setText(R.id.tv_title,item.getName());
        RecyclerView item_recycle= helper.getView(R.id.item_recycle);
        // Vertical scrolling is turned off so the nested grid does not scroll on its own inside
        // the outer list. A new layout manager and a new child adapter are created on every bind.
        item_recycle.setLayoutManager(new GridLayoutManager(context,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        EntranceItemAdapter entranceItemAdapter=new EntranceItemAdapter(context,item.getChildrens());
        //设置分割线
        item_recycle.removeItemDecoration(itemDecoration);
        item_recycle.addItemDecoration(itemDecoration);
        item_recycle.setAdapter(entranceItemAdapter);
        entranceItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener field is read at tap time, so one set after binding still receives
                // clicks; until one is set, taps are ignored.
                if(clickListener!=null){
                    clickListener.click((FunctionInfo.ChildrensBean) adapter.getItem(position));
                }
            }
        });
    }
   //添加图标点击监听
    public interface IconClickListener{
        void click(FunctionInfo.ChildrensBean children);
    }
    /**
     * Receives the tapped child item from every nested grid; it may be null.
     */
    private IconClickListener clickListener;
    public void setClickListener(IconClickListener listener){
        this.clickListener=listener;
    }
}
