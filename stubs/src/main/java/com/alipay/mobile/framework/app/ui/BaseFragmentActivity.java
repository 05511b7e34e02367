// Stand-in for mPaaS framework (Alibaba's repo only, not served): the base activity of mPaaS screens.
package com.alipay.mobile.framework.app.ui;

import androidx.fragment.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
