// Stand-in for TUIKit (never published): base fragment of the IM screens.
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
