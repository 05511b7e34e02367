/*
 * Multi-type RecyclerView adapter for MultipleItem. getViewType maps item type 1 to TYPE_TEXT and
 * type 2 to TYPE_IMG, and registerItemProvider registers ItemProvider1 and ItemProvider2 to draw
 * the rows. finishInitialize is called once in the constructor, after super, to finish the base
 * setup that uses these providers.
 */
package com.welreno.gongjiangyun.adapter;

import com.welreno.gongjiangyun.adapter.provider.ItemProvider1;
import com.welreno.gongjiangyun.adapter.provider.ItemProvider2;
import com.welreno.gongjiangyun.entity.MultipleItem;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

public class MessageListAdapter extends MultipleItemRvAdapter<MultipleItem, BaseViewHolder> {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMG = 1;



    public MessageListAdapter(List<MultipleItem> data) {
        super(data);
        finishInitialize ();
    }

    @Override
    protected int getViewType(MultipleItem item) {
        if(item.getType() == 1) {
            return TYPE_TEXT;
        } else if(item.getType() == 2) {
            return TYPE_IMG;
        }
        // Any other item type falls back to TYPE_TEXT, so type 0 or 3 renders like a text item.
        return 0;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ItemProvider1());
        mProviderDelegate.registerProvider(new ItemProvider2());
    }
}
