/*
 * Lets the user choose, class by class, which classes or students to include, and sends the choice
 * back as the activity result. Grades load first, and the first grade's classes (filtered by the
 * search box) fill the list. Picking another grade, or searching, reloads that list. The selection
 * lives in temps, keyed by class id. A row's image toggles a whole-class entry. Tapping a row
 * opens kqStudentActivity with that class's saved entry, and onActivityResult merges the returned
 * entry back, updates the row and refreshes the summary. Confirm wraps temps in a new BundleBean
 * and finishes with RESULT_OK.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.common.baseAdapter.BaseQuickAdapter;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.KqClassAdapter;
import com.welreno.gongjiangyun.entity.BundleBean;
import com.welreno.gongjiangyun.entity.ClassInfo;
import com.welreno.gongjiangyun.entity.GradeList;
import com.welreno.gongjiangyun.entity.KqRequestStu;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ButtonUtils;
import com.welreno.gongjiangyun.utils.dialog.GradeSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KqClassActivity extends BaseActiviy {

    private TextView tv_grade, tv_count;
    private RecyclerView recyclerView;
    private KqClassAdapter myAdapter;
    /**
     * This is the adapter's initial backing list. Each class load swaps in new rows through
     * replaceData.
     */
    private List<ClassInfo> classInfoList = new ArrayList<>();
    private GradeSelectDialog gradeSelectDialog;
    /**
     * Stays -1 until a row is tapped. onActivityResult sets it to the row whose classId matches
     * the returned result, or -1 when no such row is shown.
     */
    private int clickPosition = -1;
    private EditText et_search;
    private TextView tv_confirm;
    /**
     * The same request code is used in startActivityForResult and checked in onActivityResult.
     */
    private static int request_student = 101;
    private List<GradeList> gradeData;
    /**
     * Holds the grade currently shown. It stays 0 until the grade list arrives with at least one
     * entry. It is sent with every class query and to the student screen.
     */
    private int gradleId;
    /**
     * Collects student entries returned by the student screen. removeDataForClassId replaces the
     * list with a filtered copy rather than editing it in place.
     */
    private List<KqRequestStu> requestStuList = new ArrayList<>();
    /**
     * Maps class id to a BundleBean, and a key is present only while that class has some
     * selection. temps.size() is the class count shown in tv_count.
     */
    private Map<Integer, Object> temps=new HashMap<>();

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

    @Override
    public int getLayoutId() {
        return R.layout.activity_kq_class;
    }

    @Override
    public void initView() {
        setTitle("班级");
        // The caller must pass a BundleBean under "bean". A null temps inside it starts an empty
        // selection.
        BundleBean bundleBean = (BundleBean) getIntent().getExtras().getSerializable("bean");
        temps= bundleBean.getTemps();
        if(temps==null)temps=new HashMap<>();

        tv_grade = findViewById(R.id.tv_grade);
        recyclerView = findViewById(R.id.recyclerView);
        tv_grade.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        myAdapter = new KqClassAdapter(classInfoList);

        et_search = findViewById(R.id.et_search);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_count = findViewById(R.id.tv_count);
        tv_confirm.setOnClickListener(this);

        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition = position;
                ClassInfo classInfo = myAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("gradeId", gradleId);
                bundle.putInt("classId", classInfo.getClassId());
                bundle.putString("className", classInfo.getClassName());
                bundle.putInt("selectStatus", classInfo.getSelectStatus());
                // This is null for a class with no selection, and then the student screen gets no
                // saved entry.
                bundle.putSerializable("bean", (BundleBean) temps.get(classInfo.getClassId()));
                Intent intent = new Intent(KqClassActivity.this, kqStudentActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, request_student);
            }
        });

        myAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on rl_img toggle a whole class. Other child views are ignored here.
                if (view.getId() == R.id.rl_img) {
                    ClassInfo classInfo = myAdapter.getItem(position);
                    // Statuses as set in this file: 0 is none, 1 is the whole class, 2 is some
                    // students. Both 0 and 2 become a whole-class selection.
                    if (classInfo.getSelectStatus() == 0 || classInfo.getSelectStatus() == 2) {
                        // Any partial student selection for this class is dropped and replaced by
                        // one whole-class entry.
                        if(temps.containsKey(classInfo.getClassId())){
                            temps.remove(classInfo.getClassId());
                        }
                        classInfo.setSelectStatus(1);
                        BundleBean bundleBean = new BundleBean();
                        List<KqRequestStu> list = new ArrayList<>();
                        KqRequestStu requestStu = new KqRequestStu();
                        requestStu.setType("class");
                        // A "class" entry carries the class size, so getSelectCount adds stuNum
                        // for it instead of 1. For example, stuNum 40 adds 40.
                        requestStu.setSelectCount(classInfo.getStuNum());
                        requestStu.setCode(classInfo.getClassId() + "");
                        requestStu.setId(classInfo.getClassId());
                        requestStu.setName(classInfo.getClassName());
                        requestStu.setClassId(classInfo.getClassId());
                        list.add(requestStu);
                        bundleBean.setStuList(list);
                        bundleBean.setClassId(classInfo.getClassId());
                        bundleBean.setAll(true);
                        bundleBean.setTotalCount(0);
                        temps.put(classInfo.getClassId(), bundleBean);
                    } else {
                        if(temps.containsKey(classInfo.getClassId())){
                            temps.remove(classInfo.getClassId());
                        }
                        classInfo.setSelectStatus(0);
                    }
                    myAdapter.notifyItemChanged(position);
                    tv_count.setText("已选择" + getSelectCount() + "人，包含" + temps.size() + "个班级");
                }
            }
        });
        recyclerView.setAdapter(myAdapter);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads the list. Returning false still lets
                // the default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard(et_search);
                    getClassList(gradleId);
                }
                return false;
            }
        });
        // The summary is filled now from the passed-in selection, before any class rows arrive.
        getGradeList();
        tv_count.setText("已选择" + getSelectCount() + "人，包含" + temps.size() + "个班级");

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_grade:
                showDialog();
                break;
            case R.id.tv_confirm:
                // The selection map is returned wrapped in a fresh BundleBean, inside the same
                // intent that started this screen.
                BundleBean bundleBean=new BundleBean();
                bundleBean.setTemps(temps);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bundleBean);
                getIntent().putExtras(bundle);
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }

    /**
     * Sums over every saved entry: a "class" entry adds its selectCount, and any other entry adds
     * 1. For example, one whole class of 40 plus a class with 3 picked students gives 43.
     */
    private int getSelectCount() {
        int count = 0;
        for (Map.Entry entry : temps.entrySet()) {
            BundleBean bundleBean = (BundleBean) entry.getValue();

            for (int i = 0; i < bundleBean.getStuList().size(); i++) {
                KqRequestStu kqRequestStu = bundleBean.getStuList().get(i);
                if ("class".equals(kqRequestStu.getType()))
                    count+=kqRequestStu.getSelectCount();
                 else
                    count++;
            }
        }
        return count;
    }

    private void getClassList(int gradeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("gradeId", gradeId);
        map.put("withStuNum", 1);
        // The current search text is sent with every load, so changing the grade keeps the filter.
        map.put("searchContent", et_search.getText().toString());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getClassListForGrade(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<ClassInfo>>(this, true) {
                    @Override
                    protected void onSuccess(List<ClassInfo> data) {
                        // Rows are marked from temps before the adapter gets them. Rows without a
                        // temps entry keep the status the server sent.
                        for (int i = 0; i < data.size(); i++) {
                            ClassInfo classInfo = data.get(i);
                            if(temps.containsKey(classInfo.getClassId())){
                                BundleBean bundleBean= (BundleBean) temps.get(classInfo.getClassId());
                                if(bundleBean.isAll()){
                                    classInfo.setSelectStatus(1);
                                    classInfo.setCountDesc("全选");
                                }else {
                                    classInfo.setSelectStatus(2);
                                    // Here the partial count is the number of saved student
                                    // entries, while onActivityResult shows getTotalCount.
                                    classInfo.setCountDesc("已选" + bundleBean.getStuList().size() + "人");
                                }
                            }
                        }
                        myAdapter.replaceData(data);
                    }
                });
    }

    /**
     * Loads the school's grades, then shows the first grade and loads its classes. An empty or
     * null result leaves no grade chosen and no class list.
     */
    private void getGradeList() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getGradeList(MyApp.loginInfo.getSchoolId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GradeList>>(this, false) {
                    @Override
                    protected void onSuccess(List<GradeList> data) {
                        gradeData = data;
                        if (gradeData != null && gradeData.size() > 0) {
                            tv_grade.setText("" + gradeData.get(0).getGradeName());
                            gradleId = gradeData.get(0).getGradeId();
                            getClassList(gradleId);
                        }
                    }
                });
    }

    /**********************选择年级dialog**********************/
    private void showDialog() {
        // The dialog opens only after grades have loaded.
        if (gradeData == null || gradeData.size() == 0) return;
        gradeSelectDialog = new GradeSelectDialog(this);
        gradeSelectDialog.show();
        gradeSelectDialog.setData(gradeData);
        gradeSelectDialog.setSelectListener(new GradeSelectDialog.SelectListener() {
            @Override
            public void select(GradeList gradeList) {
                tv_grade.setText(gradeList.getGradeName());
                gradleId = gradeList.getGradeId();
                // A newly chosen grade reloads with whatever search text is in the box.
                getClassList(gradleId);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the student request is handled, and the returned intent must carry a
        // BundleBean under "bean".
        if (resultCode == RESULT_OK) {
            if (requestCode == request_student) {
                BundleBean bundleBean = (BundleBean) data.getExtras().getSerializable("bean");
                // The old entry is dropped first and put back below only if the result holds at
                // least one student.
                if(temps.containsKey(bundleBean.getClassId())){
                    temps.remove(bundleBean.getClassId());

                }
                // Returns -1 when the class is not in the current list. In that case only temps
                // and requestStuList change.
                clickPosition = findPositionForClassId(bundleBean.getClassId());
                if (clickPosition >= 0) {
                    if (bundleBean.getStuList() != null && bundleBean.getStuList().size() != 0) {
                        // The row becomes "all" (status 1), a count of selected students (status
                        // 2), or cleared (status 0) when the result has no students.
                        if (bundleBean.isAll()) {
                            myAdapter.getItem(clickPosition).setCountDesc("全选");
                            myAdapter.getItem(clickPosition).setSelectStatus(1);
                        } else {
                            myAdapter.getItem(clickPosition).setCountDesc("已选" + bundleBean.getTotalCount() + "人");
                            myAdapter.getItem(clickPosition).setSelectStatus(2);
                        }
                    } else {
                        myAdapter.getItem(clickPosition).setCountDesc("");
                        myAdapter.getItem(clickPosition).setSelectStatus(0);
                    }
                }
                if(bundleBean.getStuList()!=null&&bundleBean.getStuList().size()!=0){
                    temps.put( bundleBean.getClassId(),bundleBean);
                    // The class's earlier students are cleared before the new ones are added, so
                    // repeated visits don't duplicate them. The class is taken from the first
                    // returned student.
                    removeDataForClassId((bundleBean.getStuList().get(0).getClassId()));
                    requestStuList.addAll(bundleBean.getStuList());
                }else {
                    removeDataForClassId(bundleBean.getClassId());
                }

                if (clickPosition >= 0) myAdapter.notifyItemChanged(clickPosition);
                tv_count.setText("已选择" + getSelectCount() + "人，包含" + temps.size() + "个班级");
            }
        }
    }

    /**
     * Returns the first row whose classId matches, or -1 when none does.
     */
    private int findPositionForClassId(int classId) {
        List<ClassInfo> items = myAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getClassId() == classId) return i;
        }
        return -1;
    }

    /**
     * Keeps every entry from another class and swaps in the new list.
     */
    private void removeDataForClassId(int classId) {
        List<KqRequestStu> students = new ArrayList<>();
        for (int i = 0; i < requestStuList.size(); i++) {
            KqRequestStu requestStu = requestStuList.get(i);
            if (classId != requestStu.getClassId()) {
                students.add(requestStu);
            }
        }
        requestStuList = students;
    }

    /**
     * Returns a new list with only this class's entries from requestStuList.
     */
    private List<KqRequestStu> getStudentForClassId(int classId) {
        List<KqRequestStu> students = new ArrayList<>();
        for (int i = 0; i < requestStuList.size(); i++) {
            KqRequestStu requestStu = requestStuList.get(i);
            if (classId == requestStu.getClassId()) {
                students.add(requestStu);
            }
        }
        return students;
    }
}
