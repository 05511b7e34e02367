/*
 * Binds Comment items to item_comment rows: avatar, like icon, name, text, like count, star rating
 * and time. Taps on the like area go to BaseQuickAdapter's child-click listener, so whoever
 * registers that listener handles liking.
 */
package com.welreno.gongjiangyun.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.entity.Comment;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {
    public CommentAdapter(List<Comment> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        ImageView iv_head= helper.getView(R.id.iv_head);
        GlideUtils.loadCircleImg(item.getHeadImg(),iv_head);
        ImageView iv_like= helper.getView(R.id.iv_like);

        // An isLike of 0 shows the normal like icon; any other value shows the pressed icon.
        if(item.getIsLike()==0){
            GlideUtils.loadDrawableImg(R.mipmap.icon_like_nor,iv_like);
        }else{
            GlideUtils.loadDrawableImg(R.mipmap.icon_like_per,iv_like);
        }
        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_content,item.getContent());
        // Appending "" makes the count a string, so the text overload is used rather than the one
        // that takes a string resource id.
        helper.setText(R.id.tv_count,item.getLikeNum()+"");
        RatingBar ratingbar_score= helper.getView(R.id.ratingbar_score);
        ratingbar_score.setRating(item.getScore());
        helper.setText(R.id.tv_time,(item.getCreateTime()));
        // The like area is registered again on each bind, so child clicks from it reach the
        // adapter's child-click listener with this row's position.
        helper.addOnClickListener(R.id.ll_likeView);
    }
}
