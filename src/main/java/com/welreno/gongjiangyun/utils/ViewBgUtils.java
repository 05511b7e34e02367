package com.welreno.gongjiangyun.utils;

import android.graphics.drawable.GradientDrawable;

public class ViewBgUtils {
    //圆角矩形，纯色填充
    public static GradientDrawable getRoundRectDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    //圆角矩形，填充色加描边
    public static GradientDrawable getRoundRectDrawable(int radius, int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = getRoundRectDrawable(radius, fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
