package com.welreno.gongjiangyun.utils.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.ScreenItemAdapter;
import com.welreno.gongjiangyun.entity.DictBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 报修状态筛选弹窗，value 为状态码，“全部”为 -1
 */
public class RepairScreenPop extends BasePopupWindow {
    private Context context;
    private RecyclerView recyclerView;
    private DictBean selectBean;
    private SelectBack selectBack;

    public void setSelectBack(SelectBack selectBack) {
        this.selectBack = selectBack;
    }

    public RepairScreenPop(Context context) {
        super(context);
        this.context = context;
        setBackground(R.color.white);
        initView();
        initData();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                if (lp.getSpanIndex() != -1 && lp.getSpanIndex() % 3 != 2) {
                    outRect.right = 24;
                }
            }
        });
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectBack != null) {
                    selectBack.selectStatus(selectBean);
                }
                dismiss();
            }
        });
    }

    private void initData() {
        String[] names = {"全部", "待处理", "处理中", "已完成", "已拒绝"};
        List<DictBean> statuses = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            DictBean bean = new DictBean();
            bean.setName(names[i]);
            bean.setValue(String.valueOf(i - 1));
            statuses.add(bean);
        }
        ScreenItemAdapter adapter = new ScreenItemAdapter(statuses);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ScreenItemAdapter.ItemClickListener() {
            @Override
            public void click(DictBean bean) {
                selectBean = bean;
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_leave_screen);
    }

    public interface SelectBack {
        void selectStatus(DictBean bean);
    }
}
