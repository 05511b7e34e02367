/*
 * Presenter for the main screen's model and view pair; both lifecycle hooks are empty, so it adds
 * nothing beyond BasePresenter.
 */
package com.welreno.gongjiangyun.activity.presenter;

import com.welreno.gongjiangyun.activity.model.MainModel;
import com.welreno.gongjiangyun.activity.view.MainView;
import com.welreno.gongjiangyun.mvp.BasePresenter;

public class MainPresenter extends BasePresenter<MainModel, MainView> {
    @Override
    public void onStart() {

    }

    @Override
    protected void onViewDestroy() {

    }
}
