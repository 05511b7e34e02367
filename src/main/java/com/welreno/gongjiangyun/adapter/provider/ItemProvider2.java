/*
 * Registers view type 0 for MultipleItem rows and maps it to the item_type2 layout. Its convert
 * method is empty, so the layout is shown exactly as inflated.
 */
package com.welreno.gongjiangyun.adapter.provider;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.MultipleItem;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ItemProvider2 extends BaseItemProvider<MultipleItem, BaseViewHolder> {
    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_type2;
    }

    @Override
    public void convert(final BaseViewHolder helper, MultipleItem data, int position) {

    }

}
