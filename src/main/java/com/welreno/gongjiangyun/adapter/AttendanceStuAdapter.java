/*
 * Binds selectable student rows in a list grouped by a suspension tag. Each row shows a name, an
 * avatar, a check box that mirrors the student's select flag, and a divider whose indent depends
 * on the next row. Tapping a row toggles its check box, stores the new state on the item and
 * notifies the item-click listener. In single-select mode it also clears the previously selected
 * item. The check-box listener is attached only when a select-changed listener has been set, and
 * it then reports every toggle, including toggles caused by a row tap.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.StuInfo;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AttendanceStuAdapter extends BaseQuickAdapter<StuInfo, BaseViewHolder> {
    /**
     * A non-null listener makes rows show their check boxes and report changes; it is set through
     * setmOnSelectChangedListener and read on each bind.
     */
    private OnSelectChangedListener mOnSelectChangedListener;
    private OnItemClickListener mOnClickListener;
    /**
     * 当前是否单选模式
     */
    private boolean isSingleSelectMode;

    /**
     * 上次选择的position
     */
    private int mPreSelectedPosition;

    public AttendanceStuAdapter(List<StuInfo> data) {
        super(R.layout.item_attendancestu, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StuInfo item) {
        // The position is captured at bind time, and the click listener below reuses it, so it
        // refers to where the row was when bound.
        int position = helper.getAdapterPosition();
        View line = helper.getView(R.id.line);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
        // The divider is indented 50dp when the next item has the same tag, so it reads as a gap
        // inside a group. The last row and any row before a new tag get a full-width divider.
        // Example: with tags A, A, B, row 0 is indented and rows 1 and 2 are not.
        if (position < mData.size() - 1) {
            if (TextUtils.equals(item.getSuspensionTag(), mData.get(position + 1).getSuspensionTag())) {
                params.leftMargin = DensityUtil.dip2px(MyApp.getContext(), 50f);
            } else {
                params.leftMargin = 0;
            }
        } else {
            params.leftMargin = 0;
        }
        helper.getView(R.id.line).setLayoutParams(params);
        final CheckBox mCheckBox = (CheckBox) helper.getView(R.id.check_box);
        if (mOnSelectChangedListener != null) {
            mCheckBox.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked. Otherwise restoring a recycled box's
            // state would fire a callback for the item the box showed before.
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(item.isSelect());
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    mOnSelectChangedListener.onSelectChanged(item, isChecked);
                }
            });
        } else {
            // Without a select listener the box is still synced to the item, but its visibility is
            // left as the layout or an earlier binding set it.
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(item.isSelect());
        }
        helper.setText(R.id.tv_name, item.getStudentName());
        GlideUtils.loadDetaultImg(item.getHeadImg(), (ImageView) helper.getView(R.id.iv_head));
        helper.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a check-box listener is attached, this toggle fires it, so onSelectChanged
                // runs before the next line updates the item's flag.
                mCheckBox.setChecked(!mCheckBox.isChecked());
                item.setSelect(mCheckBox.isChecked());
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(position, item);
                }
                // Only a tap that selects a different row clears the previous one: that item's
                // flag is reset and its row rebound so its box follows. Example: selecting row 4
                // after row 1 unchecks row 1.
                if (isSingleSelectMode && position != mPreSelectedPosition && item.isSelect()) {
                    // 取消上次选中的item
                    mData.get(mPreSelectedPosition).setSelect(false);
                    notifyItemChanged(mPreSelectedPosition);
                }
                mPreSelectedPosition = position;
            }
        });
    }


    public interface OnSelectChangedListener {
        void onSelectChanged(StuInfo bean, boolean isCheck);
    }

    /**
     * The listener must be set before rows are bound. Rows already on screen keep their old
     * check-box state until they are bound again.
     */
    public void setmOnSelectChangedListener(OnSelectChangedListener mOnSelectChangedListener) {
        this.mOnSelectChangedListener = mOnSelectChangedListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, StuInfo item);
    }

    public void setmOnClickListener(OnItemClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
}
