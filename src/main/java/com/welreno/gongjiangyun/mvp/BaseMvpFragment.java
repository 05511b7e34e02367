/*
 * Base fragment whose only automatic step is calling loadData once its view exists. Subclasses
 * supply the layout in onCreateView and the fetch in loadData. Unlike the activity base, it never
 * calls the model, presenter or view factories.
 */
package com.welreno.gongjiangyun.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welreno.gongjiangyun.MyApp;

public abstract class BaseMvpFragment extends Fragment {
    /**
     * Same value as FragmentPagerAdapter's constant, for pager adapters that host these fragments.
     */
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT;

    public abstract BaseModel createModel();

    public abstract BasePresenter createPresenter();

    public abstract BaseView createView();

    protected abstract void loadData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a view is created, so a fragment whose view is rebuilt, e.g. when it
        // returns from the back stack, loads again.
        loadData();
    }

    /**
     * Same lookup as BaseActiviy.getCurrentUserId, giving "" when nobody is logged in.
     */
    public String getUserId() {
        return MyApp.loginInfo == null ? "" : MyApp.loginInfo.getUserId();
    }

    public void startActivty(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
