/*
 * Lists one class's students with an alphabetic index bar, lets the user tick students, and
 * returns the selection to the caller as a BundleBean. The launching intent supplies className,
 * classId, gradeId and optionally an earlier BundleBean, whose ids are loaded into lastIds and
 * maps before the roster arrives. getStuList fetches the roster, re-ticks earlier choices and
 * passes the list to setDataSource. The maps field, keyed by student id, holds the current
 * selection: the adapter's select callback, select-all and the restore steps write to it, and the
 * confirm button turns it into the result.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.KqStudentAdapter;
import com.welreno.gongjiangyun.entity.BundleBean;
import com.welreno.gongjiangyun.entity.KqRequestStu;
import com.welreno.gongjiangyun.entity.KqStuInfo;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.GsonUtils;
import com.welreno.gongjiangyun.utils.LogUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager;
import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.widget.IndexBar;
import com.tencent.qcloud.tim.uikit.component.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 考勤学生列表
 */

public class kqStudentActivity extends BaseActiviy {

    private List<KqStuInfo> stuInfos;
    private List<KqStuInfo> mData = new ArrayList<>();
    private CustomLinearLayoutManager mManager;
    private RecyclerView mRv;
    private KqStudentAdapter mAdapter;
    private SuspensionDecoration mDecoration;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    /**
     * Current selection, student id to KqRequestStu; being a map, selecting the same student again
     * replaces the entry instead of duplicating it.
     */
    private Map<Integer, Object> maps = new HashMap<>();
    /**
     * lastBean is the selection handed in by the caller; lastIds collects the student ids it named
     * so the roster rows can be re-ticked once loaded.
     */
    private BundleBean lastBean;
    private Set<Integer> lastIds = new HashSet<>();

    private String className;
    private int gradeId;
    private int classId;
    private static final String TAG = kqStudentActivity.class.getSimpleName();

    @Override
    public int getLayoutId() {
        return R.layout.activity_kq_student;
    }

    @Override
    public void initView() {
        // The right-hand title text serves as the select-all button, handled as tv_rightText in
        // onClick.
        setRigthText("全选", 0xFFFF1717);

        // getExtras() must be non-null here, so the launching intent has to carry these extras or
        // initView throws.
        className = getIntent().getExtras().getString("className");
        setTitle(className);

        classId = getIntent().getExtras().getInt("classId");
        gradeId = getIntent().getExtras().getInt("gradeId");
        lastBean = (BundleBean) getIntent().getExtras().getSerializable("bean");

        // A partial earlier selection is copied into maps right away, one new KqRequestStu per
        // student; an all-class selection holds only a single class entry, so it is expanded after
        // the roster loads instead.
        if (lastBean != null && !lastBean.isAll()) {
            for (int i = 0; i < lastBean.getStuList().size(); i++) {
                KqRequestStu bean = (KqRequestStu) lastBean.getStuList().get(i);
                lastIds.add(((KqRequestStu) lastBean.getStuList().get(i)).getId());
                KqRequestStu stu = new KqRequestStu();
                stu.setId(bean.getId());
                stu.setName(bean.getName());
                stu.setType("student");
                stu.setClassId(classId);
                // The code joins classId and student id with an underscore, e.g. class 5 and
                // student 12 give "5_12".
                stu.setCode(classId + "_" + bean.getId());
                maps.put(bean.getId(), stu);
            }

        }

        mRv = findViewById(R.id.contact_member_list);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        mManager = new CustomLinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        mAdapter = new KqStudentAdapter(this.mData);
        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, this.mData));
        mTvSideBarHint = findViewById(R.id.contact_tvSideBarHint);
        mIndexBar = findViewById(R.id.contact_indexBar);
        mIndexBar.setPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(false)
                .setLayoutManager(mManager);

        mAdapter.setOnSelectChangedListener(new KqStudentAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(KqStuInfo contact, boolean isSelect) {
                LogUtil.e(TAG, "studentName:" + contact.getStudentName());
                // Ticking adds or overwrites the student's entry; unticking removes it, and the
                // containsKey check makes unticking an absent id a no-op.
                if (isSelect) {
                    KqRequestStu stu = new KqRequestStu();
                    stu.setId(contact.getStudentId());
                    stu.setName(contact.getStudentName());
                    stu.setType("student");
                    stu.setClassId(classId);
                    stu.setCode(classId + "_" + contact.getStudentId());
                    maps.put(contact.getStudentId(), stu);
                } else {
                    if (maps.containsKey(contact.getStudentId())) {
                        maps.remove(Integer.valueOf(contact.getStudentId()));
                    }
                }
            }
        });

        getStuList();
    }

    private void getStuList() {
        Map<String, Object> map = new HashMap<>();
        map.put("classId", classId);
        // One page of up to 20000 records is requested so the whole class lands in stuInfos, which
        // select-all and the count check on confirm rely on.
        map.put("pageSize", 20000);
        map.put("pageNum", 1);

        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getStuList(map)
                .compose(RxUtils.rxSchedulerHelper()).compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(this, true) {
                    @Override
                    protected void onSuccess(JsonObject object) {
                        stuInfos = (List<KqStuInfo>) GsonUtils.fromJson(object.getAsJsonArray("records").toString(), new TypeToken<List<KqStuInfo>>() {
                        }.getType());
                        // With no earlier bean nothing is pre-selected; an all-class bean ticks
                        // every student and fills maps, while a partial bean ticks only rows whose
                        // id is in lastIds, rebuilding their entries with the roster's names.
                        if (lastBean != null) {
                            if (lastBean.isAll()) {
                                for (int i = 0; i < stuInfos.size(); i++) {
                                    stuInfos.get(i).setSelected(true);
                                    lastIds.add(stuInfos.get(i).getStudentId());
                                    KqRequestStu stu = new KqRequestStu();
                                    KqStuInfo bean = stuInfos.get(i);
                                    stu.setId(bean.getStudentId());
                                    stu.setName(bean.getStudentName());
                                    stu.setType("student");
                                    stu.setClassId(classId);
                                    stu.setCode(classId + "_" + bean.getStudentId());
                                    maps.put(bean.getStudentId(), stu);
                                }
                            } else {
                                for (int i = 0; i < stuInfos.size(); i++) {
                                    if (lastIds.contains(stuInfos.get(i).getStudentId())) {
                                        stuInfos.get(i).setSelected(true);
                                        KqRequestStu stu = new KqRequestStu();
                                        KqStuInfo bean = stuInfos.get(i);
                                        stu.setId(bean.getStudentId());
                                        stu.setName(bean.getStudentName());
                                        stu.setType("student");
                                        stu.setClassId(classId);
                                        stu.setCode(classId + "_" + bean.getStudentId());
                                        maps.put(bean.getStudentId(), stu);
                                    }
                                }
                            }
                        }
                        setDataSource(stuInfos);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Select-all acts only once the roster has loaded; it ticks every row, puts every student
        // in maps, overwriting by id, then rebinds the list so the ticks show.
        if (i == R.id.tv_rightText && stuInfos != null) {
            for (int i1 = 0; i1 < stuInfos.size(); i1++) {
                stuInfos.get(i1).setSelected(true);
                KqRequestStu stu = new KqRequestStu();
                KqStuInfo bean = stuInfos.get(i1);
                stu.setId(bean.getStudentId());
                stu.setName(bean.getStudentName());
                stu.setType("student");
                stu.setClassId(classId);
                stu.setCode(classId + "_" + bean.getStudentId());
                maps.put(bean.getStudentId(), stu);
            }
            setDataSource(stuInfos);

        }else if(i == R.id.tv_confirm){

            List<KqRequestStu> stuList = new ArrayList<>();
            BundleBean bean = new BundleBean();
            // Three result shapes: no selection gives a bean with only classId; a selection count
            // equal to the roster size collapses to one "class" entry with isAll true, e.g. 30 of
            // 30; anything else lists each selected student with isAll false.
            if (maps.size() == 0) {
                bean.setClassId(classId);
            } else {
                if (stuInfos != null && maps.size() == stuInfos.size()) {
                    KqRequestStu stu = new KqRequestStu();
                    stu.setType("class");
                    stu.setId(classId);
                    stu.setName(className);
                    // The class entry's code is the bare classId, e.g. "5", unlike the "5_12"
                    // student codes.
                    stu.setCode(classId + "");
                    stu.setClassId(classId);
                    stu.setSelectCount(stuInfos.size());
                    stuList.add(stu);
                    bean.setStuList(stuList);
                    bean.setClassId(classId);
                    bean.setAll(true);
                    bean.setTotalCount(maps.size());
                } else {
                    // Entries come out in HashMap iteration order, not roster order.
                    Set<Map.Entry<Integer, Object>> entries = maps.entrySet();
                    for (Map.Entry<Integer, Object> entry : entries) {
                        KqRequestStu stu1 = (KqRequestStu) entry.getValue();
                        stuList.add(stu1);
                    }
                    bean.setStuList(stuList);
                    bean.setAll(false);
                    bean.setTotalCount(maps.size());
                    bean.setClassId(classId);
                }

            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            // The bean is stored under "bean", the key initView reads, on the launching intent,
            // which is then returned as the result.
            getIntent().putExtras(bundle);
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * mData is reassigned rather than filled, so the adapter, index bar and decoration, all built
     * on the old list, are each handed the new one here.
     */
    public void setDataSource(List<KqStuInfo> data) {
        this.mData = data;
        mAdapter.setDataSource(data);
        mIndexBar.setSourceDatas(data).invalidate();
        mDecoration.setDatas(data);
    }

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
