/*
 * A RelativeLayout that fills itself from one layout resource; every constructor ends in the same
 * inflation step.
 */
package com.aliyun.player.aliyunplayerbase.view.tipsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.aliyun.player.aliyunplayerbase.R;

/**
 * 没有购买，弹窗
 */
public class NobuyView extends RelativeLayout {


    public NobuyView(Context context) {
        super(context);
        init();
    }

    public NobuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NobuyView(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The inflater is obtained from the application context, and inflate attaches the resource's
     * views as children of this layout.
     */
    private void init() {
        Context context = getContext().getApplicationContext();
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.alivc_dialog_nobuy, this);
    }

}
