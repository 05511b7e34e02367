package com.welreno.gongjiangyun.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.welreno.gongjiangyun.R;

/**
 * @功能: 选择图片来源：1 拍照，2 相册
 */
public class PhotoSelectDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private boolean cancelOutside;
    private DialogListener dialogListener;

    /**
     * @param cancelOutside 点击弹窗外部是否关闭
     */
    public PhotoSelectDialog(Activity context, boolean cancelOutside) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.cancelOutside = cancelOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photoselect);
        setCanceledOnTouchOutside(cancelOutside);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().setGravity(Gravity.BOTTOM);
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = dm.widthPixels; // 宽度设置为屏幕
        getWindow().setAttributes(p);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public interface DialogListener {
        void click(int position);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int position = 0;
        if (v.getId() == R.id.tv_camera) {
            position = 1;
        } else if (v.getId() == R.id.tv_album) {
            position = 2;
        }
        if (position != 0 && dialogListener != null) {
            dialogListener.click(position);
        }
    }
}
