/*
 * Lets the user choose students of one class and posts the chosen ids over RxBus as a
 * comma-terminated string. The roster is loaded by the "classId" extra, and students whose ids
 * appear in the "slectIds" extra are marked in advance. setDataSource hands the one list to the
 * adapter, the index bar and the suspension decoration, so all three work on the same objects.
 * selectMembers holds the selected ids as strings and is updated by the adapter's selection
 * callback, by the pre-marking and by select-all. Confirm joins these ids, posts them and closes
 * the screen.
 */
package com.welreno.gongjiangyun.activity.attendance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.AttendanceStuAdapter;
import com.welreno.gongjiangyun.entity.Message;
import com.welreno.gongjiangyun.entity.StuInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonBgUtils;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;
import com.wzgiceman.rxbuslibrary.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学生
 */
public class SelectStudentActivity extends BaseActiviy {
    private CustomLinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;

    private RecyclerView recyclerView;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private TextView tv_confirm;

    private AttendanceStuAdapter mAdapter;
    /**
     * Starts empty so the adapter and decoration have a list before loading; setDataSource then
     * points it at the loaded roster.
     */
    private List<StuInfo> mData = new ArrayList<>();

    /**
     * Ids are kept as decimal strings; remove compares by String equality, so a deselect finds the
     * id that was added for it.
     */
    private List<String> selectMembers = new ArrayList<>();

    private int classId;
    private String slectIds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance_selectstu;
    }

    @Override
    public void initView() {
        setTitle("选择学生");
        // The right-hand title text acts as select-all and is handled under tv_rightText in
        // onClick.
        setRigthText("全选", 0xFFFF1717);

        Bundle mBundle = this.getIntent().getExtras();
        classId = mBundle.getInt("classId");
        // Expected in the format confirm produces, with each id followed by a comma, such as
        // "3,15,".
        slectIds = mBundle.getString("slectIds");

        tv_confirm = findViewById(R.id.tv_confirm);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        mIndexBar = (IndexBar) findViewById(R.id.indexBar);
        mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        mManager = new CustomLinearLayoutManager(this);
        // The index bar shares the list's layout manager so that picking a letter can scroll the
        // list.
        mIndexBar.setPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setLayoutManager(mManager);
        mAdapter = new AttendanceStuAdapter(mData);
        // Plain item clicks do nothing; selection arrives only through the select-change listener
        // below.
        mAdapter.setmOnClickListener(new AttendanceStuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, StuInfo item) {
            }
        });
        mAdapter.setmOnSelectChangedListener(new AttendanceStuAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(StuInfo item, boolean isSelect) {
                if (isSelect) {
                    selectMembers.add(item.getStudentId() + "");
                } else {
                    selectMembers.remove(item.getStudentId() + "");
                }
            }
        });
        mDecoration = new SuspensionDecoration(this, mData);
        recyclerView.addItemDecoration(mDecoration);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(mManager);

        tv_confirm.setOnClickListener(this);
        ButtonBgUtils.setBg(tv_confirm, 4, 0xffFF1717, 0x80FF1717);
        getData();
    }

    /**
     * Keeps mData as the list that is shown, so select-all walks the current roster.
     */
    public void setDataSource(List<StuInfo> data) {
        this.mData = data;
        mIndexBar.setSourceDatas(mData)//设置数据
                .invalidate();
        mAdapter.replaceData(mData);
        mDecoration.setDatas(mData);
    }

    private void getData() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getStudentList(classId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<StuInfo>>(this, true) {

                    @Override
                    protected void onSuccess(List<StuInfo> stuInfos) {
                        // With no preselection, the roster is shown unmarked.
                        if (TextUtils.isEmpty(slectIds)) {
                            setDataSource(stuInfos);
                        } else {
                            for (int i = 0; i < stuInfos.size(); i++) {
                                // A comma is added in front so that matches are whole ids. For
                                // example, "3,15," becomes ",3,15,": id 15 matches ",15," but id 5
                                // finds no ",5,".
                                if (("," + slectIds).contains("," + stuInfos.get(i).getStudentId() + ",")) {
                                    stuInfos.get(i).setSelect(true);
                                    selectMembers.add(stuInfos.get(i).getStudentId() + "");
                                }
                            }
                            setDataSource(stuInfos);
                        }


                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_confirm:
                // Ids 3 and 15 give "3,15,"; with nothing selected the posted text is empty.
                String slectIds = "";
                for (int i = 0; i < selectMembers.size(); i++) {
                    slectIds = slectIds + selectMembers.get(i) + ",";
                }
                RxBus.getDefault().post(new Message(2, slectIds));
                finish();
                break;
            case R.id.tv_rightText:
                // Clearing first keeps ids that are already selected from being added twice.
                selectMembers.clear();
                for (int i = 0; i < mData.size(); i++) {
                    selectMembers.add(mData.get(i).getStudentId() + "");
                    mData.get(i).setSelect(true);
                }
                // The same list is passed again so the adapter redraws every row as checked.
                setDataSource(mData);
                break;
        }
    }

    /**
     * No MVP presenter, view or model is used here, so these factories return null.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    @Override
    public BaseModel createModel() {
        return null;
    }
}
