/*
 * A single-choice list of dictionary entries for a filter popup. The row at selectPostion gets red
 * text, the selected background and the icon view; the others get dark text, the default
 * background and a hidden icon. Tapping a row makes it the selection, redraws the list and then
 * passes its entry to the optional ItemClickListener. setSelectPostion lets the caller preset or
 * reset the choice.
 */
package com.welreno.gongjiangyun.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.DictBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ScreenItemAdapter extends BaseQuickAdapter<DictBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first entry shows as selected before any tap or call.
     */
    private int selectPostion = 0;

    public ScreenItemAdapter(List<DictBean> data) {
        super(R.layout.item_popdic, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final DictBean dictBean) {
        TextView tv_name= baseViewHolder.getView(R.id.tv_name);
        ImageView iv_btnIcon= baseViewHolder.getView(R.id.iv_btnIcon);

        if(baseViewHolder.getAdapterPosition()==selectPostion){
            tv_name.setTextColor(Color.parseColor("#FF1717"));
            tv_name.setBackground(baseViewHolder.convertView.getContext().getResources().getDrawable(R.drawable.bg_leavetype_select));
            iv_btnIcon.setVisibility(View.VISIBLE);
        }else {
            tv_name.setTextColor(Color.parseColor("#222222"));
            tv_name.setBackground(baseViewHolder.convertView.getContext().getResources().getDrawable(R.drawable.bg_leavetype_default));
            iv_btnIcon.setVisibility(View.GONE);
        }
        baseViewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read when the tap happens, not captured at bind time,
                // so the index is still correct if rows have moved since binding.
                selectPostion = baseViewHolder.getPosition();
                notifyDataSetChanged();
                if (itemClickListener!=null){
                    itemClickListener.click(dictBean);
                }
            }
        });

        // An entry with no name falls back to its value as the label.
        if(TextUtils.isEmpty(dictBean.getName())){
            tv_name.setText(dictBean.getValue());
        }else {
            tv_name.setText(dictBean.getName());
        }
    }



    public void setSelectPostion(int selectPostion) {
        this.selectPostion = selectPostion;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Optional. When it is null, a tap still changes the selection but nothing is reported.
     */
    private ItemClickListener itemClickListener;
    public interface ItemClickListener{
        void click(DictBean dictBean);
    }
}
