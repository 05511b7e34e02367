/*
 * Binds a list of KqStuInfo students into RecyclerView rows with a name, a round avatar, a divider
 * and an optional checkbox. Tapping a row flips the checkbox, writes the new state into the
 * student with setSelected, and reports the tap through OnItemClickListener. In single-select mode
 * the tap also clears the previously selected student and rebinds that row. mPreSelectedPosition
 * is the state that links one tap to the next. The checkbox reports its own changes through
 * OnSelectChangedListener, which must be set before binding for the checkbox to appear.
 */
package com.welreno.gongjiangyun.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.KqStuInfo;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl.GlideEngine;

import java.util.List;

public class KqStudentAdapter extends RecyclerView.Adapter<KqStudentAdapter.ViewHolder> {

    /**
     * Held by reference, so selection flags set by taps land in the caller's list objects.
     */
    protected List<KqStuInfo> mData;
    protected LayoutInflater mInflater;
    private OnSelectChangedListener mOnSelectChangedListener;
    private OnItemClickListener mOnClickListener;
    private boolean isSingleSelectMode;
    /**
     * Position of the last tapped row, starting at 0. Single-select mode uses it to find the row
     * to deselect.
     */
    private int mPreSelectedPosition;

    public KqStudentAdapter(List<KqStuInfo> list) {
        this.mData = list;
        mInflater = LayoutInflater.from(MyApp.getContext());
    }

    @Override
    public KqStudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_kq_selectstu, parent, false);
        return new KqStudentAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(KqStudentAdapter.ViewHolder holder, final int position) {
        final KqStuInfo contactBean = mData.get(position);

        // The divider is indented to the name's left edge when the next student has the same
        // suspension tag. It runs full width at the end of a tag group and on the last row.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
        if (position < mData.size() - 1) {
            String tag = contactBean.getSuspensionTag();
            KqStuInfo nextImBean = mData.get(position + 1);
            String nextTag = nextImBean.getSuspensionTag();
            if (TextUtils.equals(tag, nextTag)) {
                layoutParams.leftMargin = holder.tvName.getLeft();
            } else {
                layoutParams.leftMargin = 0;
            }

        } else {
            layoutParams.leftMargin = 0;
        }
        holder.line.setLayoutParams(layoutParams);

        holder.tvName.setText(contactBean.getStudentName());

        // The checkbox shows only when a select listener is set. The listener is attached after
        // setChecked, so binding a recycled row does not fire onSelectChanged.
        if (mOnSelectChangedListener != null) {
            holder.ccSelect.setVisibility(View.VISIBLE);
            holder.ccSelect.setOnCheckedChangeListener(null);
            holder.ccSelect.setChecked(contactBean.isSelected());
            holder.ccSelect.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Uses the position captured at bind time. getItem returns null if that index
                    // is no longer inside mData.
                    mOnSelectChangedListener.onSelectChanged(getItem(position), b);
                }
            });
        }

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled students ignore taps entirely: no toggle, no model change and no
                // callback.
                if(!contactBean.isEnable())return;
                // Flipping the checkbox here also fires the select listener attached above. That
                // happens before the model is updated on the next line.
                holder.ccSelect.setChecked(!holder.ccSelect.isChecked());
                contactBean.setSelected(holder.ccSelect.isChecked());
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(position, contactBean);
                }
                // When a different row becomes selected, the previous row's model is cleared and
                // rebound. For example, tapping row 2 after row 5 unselects row 5. Tapping the
                // same row again only toggles it.
                if (isSingleSelectMode) {
                    if (position != mPreSelectedPosition) {
                        if (contactBean.isSelected()) {
                            //取消上一次的选中效果
                            mData.get(mPreSelectedPosition).setSelected(false);
                            notifyItemChanged(mPreSelectedPosition);
                        }
                    }
                }
                // Updated on every enabled tap, whether the tap selected or deselected the row.
                mPreSelectedPosition = position;
            }
        });

        GlideUtils.loadCircleImg(contactBean.getHeadImg(),holder.avatar);


        // The unread badge is hidden on every row of this list.
        holder.unreadText.setVisibility(View.GONE);

    }

    @Override
    public void onViewRecycled(KqStudentAdapter.ViewHolder holder) {
        if (holder != null) {
            // Cancels any pending avatar load and clears the image, so a reused holder does not
            // show the previous student's photo.
            GlideEngine.clear(holder.avatar);
            holder.avatar.setImageResource(0);
        }
        super.onViewRecycled(holder);
    }

    private KqStuInfo getItem(int position) {
        // Returns null for an index past the end instead of throwing.
        if (position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mData != null ? mData.size() : 0;
    }


    /**
     * Replaces the list reference and rebinds every row. mPreSelectedPosition is left unchanged.
     */
    public void setDataSource(List<KqStuInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Read only inside the row click handler, so it takes effect from the next tap.
     */
    public void setSingleSelectMode(boolean singleSelectMode) {
        isSingleSelectMode = singleSelectMode;
    }


    public void setOnSelectChangedListener(OnSelectChangedListener onSelectChangedListener) {
        mOnSelectChangedListener = onSelectChangedListener;
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Looks up the row views once per holder. The name comes from the view with id tvCity, and the
     * unread badge starts hidden.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        TextView unreadText;
        ImageView avatar;
        CheckBox ccSelect;
        View content,line;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvCity);
            unreadText = itemView.findViewById(R.id.conversation_unread);
            unreadText.setVisibility(View.GONE);
            avatar = itemView.findViewById(R.id.ivAvatar);
            ccSelect = itemView.findViewById(R.id.contact_check_box);
            content = itemView.findViewById(R.id.selectable_contact_item);
            line = itemView.findViewById(R.id.view_line);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position, KqStuInfo contactBean);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(KqStuInfo contactBean, boolean isSelected);
    }


}
