/*
 * Two-button confirmation dialog that uses the CommonDialog style and forwards left and right
 * button taps to a BtnClickListener. The views are bound only when onCreate runs, so the getters
 * return null until the dialog has been created, usually on its first show. Callers set the title,
 * message and button labels through the getters. The buttons never dismiss the dialog themselves,
 * so closing it is up to the listener.
 */
package com.welreno.gongjiangyun.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welreno.gongjiangyun.R;

public class TwoBtnDiaolog extends Dialog {
    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_leftBtn;
    private TextView tv_rightBtn;

    private BtnClickListener btnClickListener;

    public TwoBtnDiaolog(@NonNull Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_twobtn);
        // Must follow setContentView, because initView looks its views up in that layout.
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_message = findViewById(R.id.tv_content);
        tv_leftBtn = findViewById(R.id.tv_leftBtn);
        tv_rightBtn = findViewById(R.id.tv_rightBtn);
        // Each handler reads btnClickListener at click time, so the listener can be set before or
        // after the dialog is shown; taps are ignored while it is null.
        tv_leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener!=null){
                    btnClickListener.leftClick();
                }
            }
        });
        tv_rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener!=null){
                    btnClickListener.rightClick();
                }
            }
        });
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * Returns null if called before onCreate, because the field is set in initView.
     */
    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_message() {
        return tv_message;
    }

    public TextView getTv_leftBtn() {
        return tv_leftBtn;
    }

    public TextView getTv_rightBtn() {
        return tv_rightBtn;
    }

    /**
     * leftClick and rightClick map to the two buttons; neither closes the dialog unless the
     * implementation does.
     */
    public interface BtnClickListener {
        void leftClick();

        void rightClick();
    }
}
