package com.welreno.gongjiangyun.activity.view;

import com.welreno.gongjiangyun.mvp.BaseView;

/**
 * mvp中的view
 */

public interface MainView extends BaseView {

}
