/*
 * Holds the model and view a presenter works with. attach is package-private, so within the shown
 * code only BaseActiviy sets them, and it does so before onStart.
 */
package com.welreno.gongjiangyun.mvp;

/**
 * mvp中的presenter，由BaseActiviy关联model和view
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {
    protected M model;
    protected V view;

    void attach(M model, V view) {
        this.model = model;
        this.view = view;
    }

    public abstract void onStart();

    protected abstract void onViewDestroy();
}
