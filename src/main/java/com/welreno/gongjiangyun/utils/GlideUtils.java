/*
 * Wraps Glide loading into one-call helpers, each pairing a source with a shape or scaling option
 * and loading the result into an ImageView. The sources are a URL string, a Uri, a drawable
 * resource id or a Bitmap. Each call builds its own RequestOptions, so nothing is shared between
 * requests. Helpers without a Context use the application context from MyApp, which ties the
 * request to the application's lifetime. The Context overloads let the caller bind the request to
 * an Activity or Fragment instead.
 */
package com.welreno.gongjiangyun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    //得到圆形转换器
    public static void loadCircleImg(Context context, Uri imgUrl, ImageView imgView) {
        // RequestOptions is changed in place here, so calling circleCrop without reassigning the
        // result still takes effect.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.circleCrop();
        Glide.with(context).load(imgUrl).apply(requestOptions).into(imgView);
    }

    //得到圆形转换器
    public static void loadCircleImg(String imgURL, ImageView imgView) {
        RequestOptions requestOptions = new RequestOptions();
        // A failed load, such as a bad URL, shows the default image in place of the photo.
        requestOptions.error(R.mipmap.icon_defaultimg);
        requestOptions.circleCrop();
        Glide.with(MyApp.getContext()).load(imgURL).apply(requestOptions).into(imgView);
    }

    //图片包含所有
    public static void loadDetaultImg(String imgURL, ImageView imgView) {
        RequestOptions requestOptions = new RequestOptions();
        // fitCenter scales the whole image to fit inside the view, without cropping.
        requestOptions.fitCenter();
        Glide.with(MyApp.getContext()).load(imgURL).apply(requestOptions).into(imgView);
    }

    //默认截取
    public static void loadNoOptionsImg(String imgURL, ImageView imgView) {
        RequestOptions requestOptions = new RequestOptions();
        // optionalCenterCrop crops to fill the view, but it skips resource types it can't
        // transform instead of failing the load.
        requestOptions.optionalCenterCrop();
        Glide.with(MyApp.getContext()).load(imgURL).apply(requestOptions).into(imgView);
    }

    public static void loadRoundedImg(Context context, String imgURL, ImageView imgView, int roundPixelSize) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.mipmap.icon_defaultimg);
        // roundPixelSize is passed through unchanged, unlike loadDrawableImg, whose
        // GlideRoundImage converts its value from dp.
        requestOptions.transform(new CenterCropRoundCornerTransform(roundPixelSize));
        Glide.with(context).load(imgURL).apply(requestOptions).into(imgView);
    }

    public static void loadDrawableCircleImg(Context context, int id, ImageView imgView) {
        RequestOptions requestOptions = new RequestOptions();
        // Applies Glide's built-in circle crop to a local drawable resource id.
        requestOptions.transform(new CircleCrop());
        Glide.with(context).load(id).apply(requestOptions).into(imgView);
    }

    public static void loadDrawableImg(int id, ImageView imgView,int dp) {
        RequestOptions requestOptions = new RequestOptions();
        // A center crop comes first, then rounded corners; for example, dp 8 becomes 8 × display
        // density pixels of radius.
        requestOptions.transform(new GlideRoundImage(dp));
        Glide.with(MyApp.getContext()).load(id).apply(requestOptions).into(imgView);
    }

    public static void loadDrawableImg(int id, ImageView imgView) {
        // With no options, the drawable loads with Glide's default settings.
        Glide.with(MyApp.getContext()).load(id).into(imgView);
    }

    public static void loadBitmapImg(Context context, Bitmap bitmap, ImageView imgView, int roundPixelSize) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new CenterCropRoundCornerTransform(roundPixelSize));
        // Here an in-memory Bitmap is the source, instead of a URL or a resource id.
        Glide.with(context).load(bitmap).apply(requestOptions) .into(imgView);
    }



}
