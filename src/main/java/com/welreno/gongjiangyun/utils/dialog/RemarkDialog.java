package com.welreno.gongjiangyun.utils.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.welreno.gongjiangyun.R;

/**
 * 账单备注
 */
public class RemarkDialog extends BaseBottomSheetDialog {

    private TextView tv_remark;
    private Listener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_remark, container);
        tv_remark = inflate.findViewById(R.id.tv_remark);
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

    public void setData(String remark) {
        tv_remark.setText(remark);
    }

    public interface Listener {
        void onStart();
    }
}
