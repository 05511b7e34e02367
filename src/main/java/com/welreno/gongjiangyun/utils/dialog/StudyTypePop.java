/*
 * Popup of five study-type options that reports the tapped option's code to the listener given in
 * the constructor. The popup registers itself as the click handler for all five views and maps
 * each view id to a string in onClick. It does not dismiss itself, so closing after a choice is
 * left to the caller.
 */
package com.welreno.gongjiangyun.utils.dialog;

import android.content.Context;
import android.view.View;

import com.welreno.gongjiangyun.R;

import razerdp.basepopup.BasePopupWindow;

public class StudyTypePop extends BasePopupWindow implements View.OnClickListener {
    private Context context;

    /**
     * Called for every click without a null check, so the constructor must receive a non-null
     * listener.
     */
    private SelectListenser selectListenser;

    public StudyTypePop(Context context, SelectListenser selectListenser) {
        super(context);
        this.context = context;
        this.selectListenser = selectListenser;
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_all).setOnClickListener(this);
        findViewById(R.id.tv_type1).setOnClickListener(this);
        findViewById(R.id.tv_type2).setOnClickListener(this);
        findViewById(R.id.tv_type3).setOnClickListener(this);
        findViewById(R.id.tv_type4).setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_studytype);
    }

    @Override
    public void onClick(View v) {
        // The four type views map to "1" through "4"; the "all" view sends an empty string instead
        // of a type code.
        switch (v.getId()) {
            case R.id.tv_type1:
                selectListenser.onSelect("1");
                break;
            case R.id.tv_type2:
                selectListenser.onSelect("2");
                break;
            case R.id.tv_type3:
                selectListenser.onSelect("3");
                break;
            case R.id.tv_type4:
                selectListenser.onSelect("4");
                break;
            case R.id.tv_all:
                selectListenser.onSelect("");
                break;
        }
    }

    public interface SelectListenser {
        void onSelect(String type);
    }
}
