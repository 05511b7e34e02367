// Stand-in for mPaaS map adapter (Alibaba's repo only, not served): a marker icon from a drawable resource.
package com.alipay.mobile.apmap.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class AdapterBitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    AdapterBitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public Bitmap getBitmap(Resources res) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(res, resId);
        }
        return bitmap;
    }
}
