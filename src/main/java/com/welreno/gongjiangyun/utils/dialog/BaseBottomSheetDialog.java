/*
 * Shared base for bottom-sheet dialog fragments. On every start it finds the sheet container and
 * sets both its layout height and its peek height to getHeight(). It then forces the expanded
 * state, so the sheet opens at full size rather than half-collapsed. getHeight() returns the
 * display height in pixels unless a subclass overrides it.
 */
package com.welreno.gongjiangyun.utils.dialog;

import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.welreno.gongjiangyun.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseBottomSheetDialog extends BottomSheetDialogFragment{
//通用BottomSheetDialog父类

    public  BottomSheetBehavior<FrameLayout> behavior;
    protected FrameLayout bottomSheet;

    @Override
    public int getTheme() {
        return R.style.basedialog_anim_style;
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        //得到bottomsheet实例
        bottomSheet = (FrameLayout) d.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            layoutParams.height = getHeight();
            bottomSheet.setLayoutParams(layoutParams);
            behavior = BottomSheetBehavior.from(bottomSheet);
            // A peek height equal to the full height means even a collapsed sheet shows all of its
            // content.
            behavior.setPeekHeight(getHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * 获取高度
     */
    protected int getHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int mScreenHeigh = dm.heightPixels; //设置高度为屏幕高度
        return mScreenHeigh;
    }
}
