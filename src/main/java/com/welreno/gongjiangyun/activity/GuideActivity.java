/*
 * Shows a swipeable intro carousel of four guide images, and each page has a start button that
 * opens LoginActivity and closes this screen. initView fills imgs with image resource ids and
 * gives them to the banner together with a creator of BannerViewHolder. For each page the holder
 * builds the view once in createView, and the banner then calls onBind to pick which start button
 * and which page-dot image to show for that page's position. The banner's own indicator is turned
 * off, because each page draws its own dot image.
 */
package com.welreno.gongjiangyun.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.activity.user.LoginActivity;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActiviy {
    private MZBannerView bannerView;
    /**
     * The order of this list is the page order, and onBind uses its size to find the last page.
     */
    private List<Integer> imgs = new ArrayList<>();

    @Override
    public void initView() {
        showTitle(false);
        bannerView = findViewById(R.id.banner_guide);
        // The images are added in the order they appear on screen, which is not the numeric order
        // of their names.
        imgs.add(R.mipmap.guide2);
        imgs.add(R.mipmap.guide1);
        imgs.add(R.mipmap.guide4);
        imgs.add(R.mipmap.guide3);
        bannerView.setPages(imgs, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        bannerView.setIndicatorVisible(false);
    }

    /**
     * This screen supplies no model, presenter or view; each factory method returns null.
     */
    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }


    /**
     * The holder keeps the views it inflated, so onBind depends on createView having already run
     * for the same holder; otherwise the fields would still be null.
     */
    class BannerViewHolder implements MZViewHolder<Integer> {
        private ImageView mImageView;
        private ImageView start1;
        private ImageView start2;
        private ImageView iv_point;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.view_guide, null);
            mImageView = view.findViewById(R.id.banner_img);
            start1 = view.findViewById(R.id.iv_start1);
            start2 = view.findViewById(R.id.iv_start2);
            iv_point = view.findViewById(R.id.iv_point);
            // Both start buttons open the login screen and finish this one, so pressing back does
            // not return to the guide.
            start1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(LoginActivity.class);
                    finish();
                }
            });
            start2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(LoginActivity.class);
                    finish();
                }
            });
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer data) {
            // With four images, only position 3 shows start2; positions 0 to 2 show start1
            // instead.
            if (position == imgs.size() - 1) {
                start1.setVisibility(View.GONE);
                start2.setVisibility(View.VISIBLE);
            } else {
                start2.setVisibility(View.GONE);
                start1.setVisibility(View.VISIBLE);
            }
            // Positions 0 to 3 map to guide_point1 to guide_point4. A fifth image would leave
            // iv_point showing whatever it held before, so each added page needs another branch
            // here.
            if (position == 0) {
                GlideUtils.loadDrawableImg(R.mipmap.guide_point1, iv_point, 0);
            } else if (position == 1) {
                GlideUtils.loadDrawableImg(R.mipmap.guide_point2, iv_point, 0);
            } else if (position == 2) {
                GlideUtils.loadDrawableImg(R.mipmap.guide_point3, iv_point, 0);
            } else if (position == 3) {
                GlideUtils.loadDrawableImg(R.mipmap.guide_point4, iv_point, 0);
            }
            // 数据绑定
            GlideUtils.loadDrawableImg(data, mImageView, 0);
        }
    }
}
