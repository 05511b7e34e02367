/*
 * Encodes a string as a QR code bitmap with zxing. The content is encoded into a BitMatrix sized
 * from 200 dp, and then each set module is copied into an ARGB pixel array.
 */
package com.welreno.gongjiangyun.utils;

import android.graphics.Bitmap;

import com.welreno.gongjiangyun.MyApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class CodeCreator {

    /**
     * 二维码生成
     * @param content
     * @return
     * @throws WriterException
     */
    public static Bitmap createQRCode(String content) throws WriterException {
        // Null or empty content returns null instead of throwing, so callers must check for null
        // as well as catch WriterException.
        if(content==null|| content.equals("")){
            return null;
        }
        Bitmap bitmap=null;
        Hashtable<EncodeHintType, Object> hints=new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Error correction level H with a margin of 1 module makes the QR code larger than it
        // would be at lower levels.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        MultiFormatWriter writer=new MultiFormatWriter();
        BitMatrix bitMatrix=writer.encode(content, BarcodeFormat.QR_CODE, DensityUtil.dip2px(MyApp.getContext(),200), DensityUtil.dip2px(MyApp.getContext(),200),hints);

        int width=bitMatrix.getWidth();
        int height=bitMatrix.getHeight();
        // Java zero-fills the array, so unset modules stay 0, which is fully transparent. The code
        // therefore comes out black on a transparent background, not on white.
        int[] pixels=new int[width*height];
        for (int y=0;y<height;y++){
            for (int x=0;x<width;x++){
                if(bitMatrix.get(x,y)){
                    // The index is row-major (y*width+x), which matches the stride of width passed
                    // to setPixels below.
                    pixels[y*width+x]=0xff000000;
                }
            }
        }

        bitmap=Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
