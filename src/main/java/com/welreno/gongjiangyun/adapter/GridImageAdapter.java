/*
 * Drives a picture grid of chosen media with an optional trailing add cell. getItemCount and
 * getItemViewType together decide whether that extra cell exists: it is appended only while the
 * list holds fewer than selectMax items, and it always sits at index list.size(). Both cell kinds
 * inflate item_gridimage, and onBindViewHolder toggles iv_img and tv_add, wiring the add cell to
 * onAddPicClickListener and picture cells to OnItemClickListener. The list is shared with the
 * caller, who must refresh the grid after changing it.
 */
package com.welreno.gongjiangyun.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.listener.OnItemClickListener;
import com.welreno.gongjiangyun.utils.DensityUtil;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片九宫格：已选的图片在前，未达到上限时最后一格为“添加”
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on pictures before the add cell disappears; it defaults to 9, and after
     * setSelectMax the grid must be refreshed for the new item count to apply.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * 直接持有传入的列表，调用方清空或追加后 notifyDataSetChanged 即可
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the add cell while below the limit: with selectMax 9, three
        // pictures give 4 cells, and nine pictures give 9 cells with no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last picture is the add cell; when the list is full, no
        // position reaches list.size(), so every cell is a picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because both kinds share one layout; onBindViewHolder tells them
        // apart through visibility.
        return new ViewHolder(mInflater.inflate(R.layout.item_gridimage, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.iv_img.setVisibility(View.GONE);
            holder.tv_add.setVisibility(View.VISIBLE);
            // The click listener is reassigned on every bind because a holder can move between the
            // add cell and picture cells.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            return;
        }
        holder.tv_add.setVisibility(View.GONE);
        holder.iv_img.setVisibility(View.VISIBLE);
        LocalMedia media = list.get(position);
        // 压缩过的优先显示压缩图
        String path = media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
        Context context = holder.itemView.getContext();
        // Corners are rounded by 2dp, converted to pixels for the device density.
        GlideUtils.loadRoundedImg(context, path, holder.iv_img, DensityUtil.dip2px(context, 2));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // getAdapterPosition is read at click time instead of the bound position, so
                    // the index stays right if items shifted after binding.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_add;

        ViewHolder(View view) {
            super(view);
            iv_img = view.findViewById(R.id.iv_img);
            tv_add = view.findViewById(R.id.tv_add);
        }
    }
}
