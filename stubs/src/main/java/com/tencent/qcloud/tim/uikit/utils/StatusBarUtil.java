// Stand-in for TUIKit (never published): status bar look: dark icons on a light bar, optionally drawn over the content.
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

public class StatusBarUtil {
    public static void setLightStatusBar(Activity activity, boolean dark, boolean translucent) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        decor.setSystemUiVisibility(flags);
    }
}
