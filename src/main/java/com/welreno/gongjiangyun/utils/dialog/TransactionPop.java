/*
 * Popup with two three-column grids, one for pay types and one for flow types, that reports both
 * picks to a Listener on confirm. The constructor builds both adapters on empty lists, and setData
 * later swaps in the real data, hiding the flow grid and its label when no flow list is given.
 * Each grid's click listener stores its pick in payBean or flowBean; confirm passes both to the
 * listener, and cancel clears both.
 */
package com.welreno.gongjiangyun.utils.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.ScreenItemAdapter;
import com.welreno.gongjiangyun.entity.DictBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class TransactionPop extends BasePopupWindow {
    private Context context;
    private RecyclerView flowTypeRecycler;
    private RecyclerView payTypeRecycler;
    private TextView tv_type;
    private ScreenItemAdapter payTypeAdapter;
    private ScreenItemAdapter flowTypeAdapter;
    private Listener listener;
    private DictBean payBean;
    private DictBean flowBean;

    /**
     * Start empty so the adapters can be created in initView before setData supplies real lists.
     */
    private List<DictBean> payType = new ArrayList<>();
    private List<DictBean> flowType = new ArrayList<>();

    public TransactionPop(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * initView runs in the constructor, so this is safe any time after construction. A null
     * dictBeans leaves the pay grid showing its previous data. Views hidden for a null xuefeiType
     * are not made visible again by a later call with a non-null list.
     */
    public void setData(List<DictBean> dictBeans, List<DictBean> xuefeiType) {
        payType = dictBeans;
        flowType = xuefeiType;
        if (xuefeiType==null){
            tv_type.setVisibility(View.GONE);
            flowTypeRecycler.setVisibility(View.GONE);
        }else
            flowTypeAdapter.replaceData(flowType);

        if (dictBeans!=null)
            payTypeAdapter.replaceData(payType);
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void initView() {
        payTypeAdapter = new ScreenItemAdapter(payType);
        flowTypeAdapter = new ScreenItemAdapter(flowType);
        //设置一开始都不选中
        payTypeAdapter.setSelectPostion(-1);
        flowTypeAdapter.setSelectPostion(-1);
        flowTypeRecycler = findViewById(R.id.flowTypeRecycler);
        payTypeRecycler = findViewById(R.id.payTypeRecycler);
        tv_type = findViewById(R.id.tv_type);
        flowTypeRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        payTypeRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        payTypeRecycler.setAdapter(payTypeAdapter);
        flowTypeRecycler.setAdapter(flowTypeAdapter);
        payTypeAdapter.setItemClickListener(new ScreenItemAdapter.ItemClickListener() {
            @Override
            public void click(DictBean bean) {
                payBean = bean;
            }
        });
        flowTypeAdapter.setItemClickListener(new ScreenItemAdapter.ItemClickListener() {
            @Override
            public void click(DictBean bean) {
                flowBean = bean;
            }
        });
        payTypeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view
                        .getLayoutParams();
                // Same spacing as the flow grid: span indexes 0, 1, 2 get right offsets of 24, 24
                // and 0 px, so gaps appear only between columns; -1 is the invalid span id and is
                // skipped.
                if (lp.getSpanIndex() != -1) {
                    if (lp.getSpanIndex() % 3 == 0) {
                        outRect.right = 24;
                    } else if (lp.getSpanIndex() % 3 == 1) {
                        outRect.right = 24;
                    }

                }
            }
        });
        flowTypeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view
                        .getLayoutParams();
                if (lp.getSpanIndex() != -1) {
                    if (lp.getSpanIndex() % 3 == 0) {
                        outRect.right = 24;
                    } else if (lp.getSpanIndex() % 3 == 1) {
                        outRect.right = 24;
                    }

                }
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs after the popup has closed.
                // Either bean may be null if its grid was never tapped.
                dismiss();
                if (listener != null) {
                    listener.select(payBean, flowBean);
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel acts as a reset rather than a close: the popup stays open with both picks
                // cleared and neither grid selected.
                payBean=null;
                flowBean=null;
                payTypeAdapter.setSelectPostion(-1);
                flowTypeAdapter.setSelectPostion(-1);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.view_pop_transactiontype);
    }

    /**
     * select receives the pay pick first and the flow pick second; either may be null.
     */
    public interface Listener {
        void select(DictBean paybean, DictBean flowbean);
    }
}
