// Stand-in for TUIKit (never published): base activity of the IM screens.
package com.tencent.qcloud.tim.uikit.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActvity extends AppCompatActivity {
}
