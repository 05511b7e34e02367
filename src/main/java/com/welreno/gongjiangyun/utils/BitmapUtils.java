/*
 * Bitmap helpers that return new bitmaps. mergeBitmap draws one bitmap over a canvas the size of
 * the first. rsBlur shrinks a bitmap and blurs the small copy with RenderScript's intrinsic blur.
 */
package com.welreno.gongjiangyun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapUtils {
    public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        // The output takes the first bitmap's width, height and config, so any part of the second
        // bitmap that falls outside it is clipped.
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
        LogUtil.e("BitmapUtils", "BitmapUtils  " + firstBitmap.getWidth() + "-----" + firstBitmap.getHeight() + "===========" + secondBitmap.getWidth() + "-----" + secondBitmap.getHeight());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        // Centres the second bitmap horizontally: a 400 px image over a 1080 px one starts at
        // (1080-400)/2 = 340. The top edge is always 350 px. A wider second bitmap gets a negative
        // left and is cut on both sides.
        canvas.drawBitmap(secondBitmap, (firstBitmap.getWidth()-secondBitmap.getWidth())/2, 350, null);
        return bitmap;
    }

    /**
     * 高斯模糊
     * @param context
     * @param bitmap
     * @param radius
     * @param scaleSize
     * @return
     */
    public static Bitmap rsBlur(Context context, Bitmap bitmap, int radius, float scaleSize) {
        LogUtil.i("高斯模糊", "origin size:" + bitmap.getWidth() + "*" + bitmap.getHeight());
        // Dividing by scaleSize shrinks the image: 1000x600 with scaleSize 4 becomes 250x150. A
        // scaleSize of 1 keeps the original size.
        int scaledWidth = Math.round(bitmap.getWidth() / scaleSize);
        int scaledHeight = Math.round(bitmap.getHeight() / scaleSize);
        //先缩小原图，对小图进行模糊，能够降低cpu消耗，并且提高模糊速度
        Bitmap overlay = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        RenderScript rs = RenderScript.create(context);
        LogUtil.i("高斯模糊", "scale size:" + overlay.getWidth() + "*" + overlay.getHeight());
        // 分配内存
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
        // A second allocation of the same type receives the blur output. It is copied back into
        // overlay, so the returned bitmap is the small blurred one, not restored to the original
        // size.
        Allocation blurInput = Allocation.createTyped(rs, overlayAlloc.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setInput(overlayAlloc);
        //设置渲染的模糊程度
        blur.setRadius(radius);
        // 将输出数据保存到输出内存中
        blur.forEach(blurInput);
        //将结果拷贝回缩小后的bitmap
        blurInput.copyTo(overlay);
        // The RenderScript context is destroyed only after the result has been copied back into
        // overlay.
        rs.destroy();
        return overlay;
    }
}
