/*
 * A Glide bitmap transformation that center-crops an image to the target size and then draws it
 * with rounded corners. The radius is given in dp and converted to pixels once, in the
 * constructor, using the system display density. transform crops first, then roundCrop paints the
 * cropped bitmap through a shader into a rounded rectangle. The disk cache key includes the
 * radius, so each radius is cached separately.
 */
package com.welreno.gongjiangyun.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class GlideRoundImage extends BitmapTransformation {
    private float radius = 0f;

    public GlideRoundImage(int dp) {
        super();
        // For example, 8 dp on a display with density 3.0 gives a radius of 24 px;
        // Resources.getSystem() reads the system metrics, not the app's own.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), radius);
    }

    private static Bitmap roundCrop(BitmapPool pool, Bitmap source, float radius) {
        if (source == null) return null;
        // A pooled bitmap of the same size is reused when one is available, and otherwise a new
        // one is allocated; ARGB_8888 keeps alpha, so the clipped corners stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle equals the source size, so CLAMP never stretches edge pixels and the
        // shader simply fills the rounded shape with the source.
        Shader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key must change whenever the output changes; a radius of 24 px gives the text
        // "com.welreno.gongjiangyun.utils.GlideRoundImage24.0".
        messageDigest.update((getClass().getName() + radius).getBytes(Charset.forName("UTF-8")));
    }


}
