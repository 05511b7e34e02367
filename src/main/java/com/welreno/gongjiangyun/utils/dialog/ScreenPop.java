/*
 * Shows a white popup with a three-column grid of fixed status choices, remembers the last one
 * tapped and hands it to the registered SelectBack when confirm is pressed. The constructor binds
 * views before filling the list, because initData sets its adapter on the RecyclerView that
 * initView looks up. The tapped item lives in selectBean, which the adapter's click listener
 * writes and the confirm button reads.
 */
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

public class ScreenPop extends BasePopupWindow {
    /**
     * Kept because initView builds the GridLayoutManager from it; it is assigned before initView
     * runs.
     */
    private Context context;
    private RecyclerView recyclerView;
    private ScreenItemAdapter screenItemAdapter;
    /**
     * Last item tapped in the grid; it stays null until the first tap, so confirm can report null.
     */
    private DictBean selectBean;
    private String currentKey;
    private SelectBack selectBack;

    /**
     * Can be set any time before confirm, because the confirm handler reads the field only when
     * clicked.
     */
    public void setSelectBack(SelectBack selectBack) {
        this.selectBack = selectBack;
    }

    public ScreenPop(Context context) {
        super(context);
        this.context = context;
        setBackground(R.color.white);
        initView();
        initData();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        /**
         * 修改布局
         */
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view
                        .getLayoutParams();
                // A span index of -1 is GridLayoutManager's invalid span id, so offsets are set
                // only once the item has a column. Columns 0 and 1 get 24 px on the right and
                // column 2 gets none: items at span 0, 1, 2 get 24, 24, 0, which leaves gaps only
                // between columns.
                if (lp.getSpanIndex() != -1) {
                    if (lp.getSpanIndex() % 3 == 0) {
                        outRect.right = 24;
                    } else if (lp.getSpanIndex() % 3 == 1) {
                        outRect.right = 24;
                    }

                }
            }
        });
        /**
         * 取消
         */
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; selectBean keeps its value.
                dismiss();
            }
        });
        /**
         * 确定
         */
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectBack != null) {
                    // Receives null if nothing has been tapped since the popup was built.
                    selectBack.selectStatus(selectBean);
                }
                // Closes the popup whether or not a listener is set.
                dismiss();
            }
        });
    }

    private void initData() {
        List<DictBean> statuses = new ArrayList<>();
        // The first entry gets a name but no value, unlike every later entry, which carries a
        // string code that reaches the caller inside the DictBean.
        DictBean bean = new DictBean();
        bean.setName("全部");
        statuses.add(bean);
        DictBean bean1 = new DictBean();
        bean1.setName("审批中");
        bean1.setValue("0");
        statuses.add(bean1);
        DictBean bean2 = new DictBean();
        bean2.setName("已同意");
        bean2.setValue("1");
        statuses.add(bean2);
        DictBean bean3 = new DictBean();
        bean3.setName("已拒绝");
        bean3.setValue("2");
        statuses.add(bean3);
        DictBean bean4 = new DictBean();
        bean4.setName("未销假");
        bean4.setValue("3");
        statuses.add(bean4);
        DictBean bean5 = new DictBean();
        bean5.setName("已销假");
        bean5.setValue("4");
        statuses.add(bean5);
        DictBean bean6 = new DictBean();
        bean6.setName("超期未销假");
        bean6.setValue("5");
        statuses.add(bean6);
        DictBean bean7 = new DictBean();
        bean7.setName("已撤销");
        bean7.setValue("7");
        statuses.add(bean7);
        screenItemAdapter = new ScreenItemAdapter(statuses);
        recyclerView.setAdapter(screenItemAdapter);
        screenItemAdapter.setItemClickListener(new ScreenItemAdapter.ItemClickListener() {
            @Override
            public void click(DictBean bean) {
                // Overwrites any earlier choice, so only the last tap counts.
                selectBean = bean;
            }
        });

    }

    @Override
    public View onCreateContentView() {
        // Supplies the layout in which initView looks up recycle, tv_cancle and tv_confirm.
        return createPopupById(R.layout.view_leave_screen);
    }

    /**
     * Called from confirm with the chosen DictBean, or null when nothing was picked.
     */
    public interface SelectBack {

        void selectStatus(DictBean bean);
    }
}
