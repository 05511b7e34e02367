/*
 * Shows a block of text passed in its arguments under the key "content". It makes no request, so
 * loadData does nothing and no model, presenter or view is created.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;

/**
 * 实习内容/实习要求，显示参数 content 的文字
 */
public class PracticeIntroduceFragment extends BaseMvpFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_practiceintroduce, container, false);
        TextView tv_content = view.findViewById(R.id.tv_content);
        // Arguments must be set before the view is created; with none, getArguments() is null and
        // this throws. A missing key gives null, which setText shows as empty text.
        tv_content.setText(getArguments().getString("content"));
        return view;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public BaseModel createModel() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
