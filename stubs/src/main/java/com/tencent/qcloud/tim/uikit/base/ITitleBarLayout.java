// Stand-in for TUIKit (never published): the title bar of the IM screens.
package com.tencent.qcloud.tim.uikit.base;

import android.view.View;

public interface ITitleBarLayout {
    enum POSITION {
        MIDDLE
    }

    View getLeftIcon();

    View getRightIcon();

    void setTitle(String title, POSITION position);
}
