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
import com.welreno.gongjiangyun.adapter.PayItemAdapter;
import com.welreno.gongjiangyun.entity.FlowDetails;

import java.util.List;

/**
 * 交易详情的收费项列表
 */
public class PayItemBottomSheetDialog extends BaseBottomSheetDialog {

    private RecyclerView recyclerView;
    private Listener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_payitem, container);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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

    public void setData(List<FlowDetails.ListBean> list) {
        recyclerView.setAdapter(new PayItemAdapter(list));
    }

    public interface Listener {
        void onStart();
    }
}
