package com.welreno.gongjiangyun.utils.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.PayTermDialogAdapter;
import com.welreno.gongjiangyun.entity.PayItem;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择缴费项：列出可选缴的收费项，勾选的缴费，取消勾选的不缴；
 * 确定后回传未勾选收费项的 id
 */
public class PayListBottomSheetDialog extends BaseBottomSheetDialog {

    private PayTermDialogAdapter adapter;
    private Listener listener;
    private Set<Integer> ids = new HashSet<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_paylist, container);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new PayTermDialogAdapter(new ArrayList<PayItem>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                PayItem item = adapter.getItem(position);
                item.setCheck(!item.isCheck());
                adapter.notifyItemChanged(position);
            }
        });
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        inflate.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ids = new HashSet<>();
                for (PayItem item : adapter.getData()) {
                    if (!item.isCheck()) {
                        ids.add(item.getId());
                    }
                }
                dismiss();
                if (listener != null) {
                    listener.selectItem(new HashSet<>(ids));
                }
            }
        });
        return inflate;
    }

    @Override
    protected int getHeight() {
        return ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).height;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onStart();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 上次确定的未勾选 id
     */
    public void setIds(Set<Integer> ids) {
        this.ids = new HashSet<>(ids);
    }

    public void setData(List<PayItem> list) {
        for (PayItem item : list) {
            item.setCheck(!ids.contains(item.getId()));
        }
        adapter.replaceData(list);
    }

    public interface Listener {
        void onStart();

        void selectItem(Set<Integer> ids);
    }
}
