// Stand-in for BaseRecyclerViewAdapterHelper v2 (not served): adapter whose rows are drawn by providers chosen by view type.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    protected abstract int getViewType(T item);

    public abstract void registerItemProvider();

    public void finishInitialize() {
        registerItemProvider();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected View onCreateDefView(ViewGroup parent, int viewType) {
        int layout = mProviderDelegate.getItemProviders().get(viewType).layout();
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = mProviderDelegate.getItemProviders().get(helper.getItemViewType());
        // Only the provider's convert runs here; the library also routes the row's clicks and long
        // clicks to the provider's own onClick and onLongClick.
        provider.convert(helper, item, dataPosition(helper));
    }
}
