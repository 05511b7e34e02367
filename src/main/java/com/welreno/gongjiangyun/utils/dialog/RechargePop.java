package com.welreno.gongjiangyun.utils.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.ScreenItemAdapter;
import com.welreno.gongjiangyun.entity.DictBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 一卡通消费记录筛选：点选一个类型即关闭并回传
 */
public class RechargePop extends BasePopupWindow {
    private ScreenItemAdapter adapter;
    private Listener listener;

    public RechargePop(Context context) {
        super(context);
        adapter = new ScreenItemAdapter(new ArrayList<DictBean>());
        adapter.setSelectPostion(-1);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ScreenItemAdapter.ItemClickListener() {
            @Override
            public void click(DictBean dictBean) {
                dismiss();
                if (listener != null) {
                    listener.select(dictBean);
                }
            }
        });
    }

    public void setData(List<DictBean> list) {
        adapter.replaceData(list);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_pop_recharge);
    }

    public interface Listener {
        void select(DictBean bean);
    }
}
