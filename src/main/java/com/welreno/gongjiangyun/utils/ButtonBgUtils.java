/*
 * Gives views rounded, drop-shadowed backgrounds through ShadowHelper, plus one helper that builds
 * a plain GradientDrawable. Every ShadowHelper method passes its corner radius and offsets through
 * DensityUtil.dip2px with MyApp's context, so callers give them in dp. The methods differ only in
 * fill, shadow colour and shadow offset. The fill is a fixed colour, the caller's colour or a
 * two-colour gradient. Most shift the shadow 2 dp right and 4 dp down; the setCardBg overloads
 * shift 0 and 4, setCardBg2 shifts 2 and 2, and setTvBg uses no offset and no shadow colour.
 */
package com.welreno.gongjiangyun.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import cn.davidsu.library.ShadowConfig;
import cn.davidsu.library.ShadowHelper;

import com.welreno.gongjiangyun.MyApp;

public class ButtonBgUtils {
    /**
     * Fixed 4 dp corners. setSelectBg uses the same shadow colour and geometry, so switching
     * between the two changes only the fill colour.
     */
    public static void setDefaultBg(TextView v) {
        int color = Color.parseColor("#FFFD7373");
        int shadowColor = Color.parseColor("#80FF1717");
        ShadowHelper.setShadowBgForView(v, new ShadowConfig.Builder()
                .setColor(color)
                .setShadowColor(shadowColor)
                .setRadius(DensityUtil.dip2px(MyApp.getContext(), 4))
                .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 2))
                .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 4)));
    }
    public static void setSelectBg(TextView v) {
        int color = Color.parseColor("#FFFF1717");
        int shadowColor = Color.parseColor("#80FF1717");
        ShadowHelper.setShadowBgForView(v, new ShadowConfig.Builder()
                .setColor(color)
                .setShadowColor(shadowColor)
                .setRadius(DensityUtil.dip2px(MyApp.getContext(), 4))
                .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 2))
                .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 4)));
    }
    /**
     * Same offsets as setDefaultBg, but the caller supplies the corner radius in dp and both
     * colours.
     */
    public static void setBg(TextView v,int r,int color,int shadowColor){
        ShadowHelper.setShadowBgForView(v, new ShadowConfig.Builder()
                .setColor(color)
                .setShadowColor(shadowColor)
                .setRadius(DensityUtil.dip2px(MyApp.getContext(),r))
                .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 2))
                .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 4)));
    }
    /**
     * Matches the four-argument overload except that the fill colour is fixed. The shadow moves
     * only downward.
     */
    public static void setCardBg(View v,int r,int shadowColor){
        int color = Color.parseColor("#FFFF1717");
        ShadowHelper.setShadowBgForView(v, new ShadowConfig.Builder()
                .setColor(color)
                .setShadowColor(shadowColor)
                .setRadius(DensityUtil.dip2px(MyApp.getContext(),r))
                .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 0))
                .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 4)));
    }
    public static void setCardBg(View v,int r,int color,int shadowColor){
        ShadowHelper.setShadowBgForView(v, new ShadowConfig.Builder()
                .setColor(color)
                .setShadowColor(shadowColor)
                .setRadius(DensityUtil.dip2px(MyApp.getContext(),r))
                .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 0))
                .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 4)));
    }
    /**
     * 阴影偏移较小的卡片背景
     * @param v
     * @param r dp
     */
    public static void setCardBg2(View v,int r, int color,int shadowColor){
        // Offsets of 2 dp on both axes instead of 2 and 4 give the smaller shadow shift the
        // javadoc mentions.
        ShadowHelper.setShadowBgForView(v, new ShadowConfig.Builder()
                .setColor(color)
                .setShadowColor(shadowColor)
                .setRadius(DensityUtil.dip2px(MyApp.getContext(),r))
                .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 2))
                .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 2)));
    }
    public static void setNoSignBg(TextView v,int r){
        int shadowColor = -2144177414;

        // No setColor call is made; the fill is given only by the two-colour gradient array. The
        // shadow and gradient colours are packed ARGB ints, not parsed strings.
        ShadowHelper.setShadowBgForView(v, new ShadowConfig.Builder()
                .setShadowColor(shadowColor)
                .setGradientColorArray(new int[]{-7885316,-13470982})
                .setRadius(DensityUtil.dip2px(MyApp.getContext(),r))
                .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 2))
                .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 4)));
    }
    public static void setSignBg(TextView v,int r){
        int shadowColor = -2145246686;

        // Same shape and offsets as setNoSignBg, with different shadow and gradient colours.
        ShadowHelper.setShadowBgForView(v, new ShadowConfig.Builder()
                .setShadowColor(shadowColor)
                .setGradientColorArray(new int[]{-3684409,-6710887})
                .setRadius(DensityUtil.dip2px(MyApp.getContext(),r))
                .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 2))
                .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 4)));
    }

    /**
     * 设置单纯的圆角或圆形背景
     * @param v
     * @param color
     * @param r
     */
    public static void setTvBg(TextView v, int color, int r){
        // Zero offsets and no shadow colour leave only the fill and the dp corner radius to define
        // the look.
        ShadowHelper.setShadowBgForView(v, new ShadowConfig.Builder()
                .setColor(color)
                .setRadius(DensityUtil.dip2px(MyApp.getContext(),r))
                .setOffsetX(DensityUtil.dip2px(MyApp.getContext(), 0))
                .setOffsetY(DensityUtil.dip2px(MyApp.getContext(), 0)));
    }

    //矩形（圆角矩形）
    public static GradientDrawable getRoundRectDrawable(int cornerRadius, int color, boolean setSolid, int strokeWidth) {
        // cornerRadius goes in as raw pixels here, with no dp conversion, unlike the ShadowHelper
        // methods above.
        float radius = cornerRadius;
        // GradientDrawable takes eight values, an x and y radius for each corner. All equal values
        // give the same rounding on every corner.
        float[] radiusArr = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radiusArr);   //矩形圆角
        // Solid mode fills with color and draws no stroke. Outline mode leaves the inside
        // transparent and strokes with color: (8, color, false, 2) gives a 2 px border with 8 px
        // corners.
        drawable.setColor(setSolid ? color : Color.TRANSPARENT);
        drawable.setStroke(setSolid ? 0 : strokeWidth, color);  //描边
        return drawable;
    }
}
