/*
 * Declares an empty fragment that only inherits the behaviour of `BaseFragment`.
 */
package com.welreno.gongjiangyun.fragment;

import com.tencent.qcloud.tim.uikit.base.BaseFragment;

public class paidFragment extends BaseFragment  {
}
