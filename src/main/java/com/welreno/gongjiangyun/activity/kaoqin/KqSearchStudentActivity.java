/*
 * Lets the user search one grade's students page by page and pick some of them for an attendance
 * record. initView reads the launch extras and seeds the shared selection set selectStu from the
 * caller's earlier picks. It then wires up the list and the search box and calls getGradeList,
 * which chooses the first grade and only then requests students. Each page passes through
 * filterData, which drops or marks rows against the signed, unsigned and picked sets before the
 * adapter shows them. On confirm, type 3 posts the picks through registerAttendance; any other
 * type returns them to the caller inside a BundleBean.
 */
package com.welreno.gongjiangyun.activity.kaoqin;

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
import com.welreno.gongjiangyun.adapter.KqSearchStuAdapter;
import com.welreno.gongjiangyun.entity.BundleBean;
import com.welreno.gongjiangyun.entity.GradeList;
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
import com.welreno.gongjiangyun.utils.dialog.GradeSelectDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KqSearchStudentActivity extends BaseActiviy {
    private TextView tv_confirm;
    private TextView tv_selectCount;

    private TextView tv_grade;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EditText et_search;
    private List<KqStuInfo> data = new ArrayList<>();
    private KqSearchStuAdapter myAdapter;
    /**
     * The 1-based page requested next: load-more raises it, while a new search or grade resets it
     * to 1.
     */
    private int pageNum = 1;
    /**
     * Raised each time page 1 is requested. A reply that carries an older value is dropped, so a
     * slow reply for an earlier grade or search cannot overwrite the new list.
     */
    private int listGeneration;
    /**
     * The current picks, changed by both adapter listeners and sent on confirm.
     */
    private Set<KqStuInfo> selectStu = new HashSet<>();
    /**
     * The grade id sent with every student query: first the first grade returned, then whatever
     * the dialog picks.
     */
    private int gradleId;
    private List<GradeList> gradeData;
    private GradeSelectDialog gradeSelectDialog;
    private BundleBean lastBean;
    /**
     * The mode from the launcher: 1 is the signed list, 2 the unsigned list and 3 direct
     * registration; it is 0 when the extra is absent.
     */
    private int type;
    /**
     * The caller's earlier signed and unsigned picks; initView makes sure neither is null.
     */
    private Set<KqStuInfo> signInfos;
    private Set<KqStuInfo> noSignInfos;
    private BundleBean bundleBean;
    private int attendId;
    private int checkType;

    @Override
    public void initView() {
        setTitle("全部学生");
        // The launching intent must carry extras, because getExtras() is dereferenced without a
        // check.
        type = getIntent().getExtras().getInt("type", 0);
        lastBean = (BundleBean) getIntent().getExtras().getSerializable("bean");
        attendId = getIntent().getExtras().getInt("attendId");
        checkType = getIntent().getExtras().getInt("checkType");
        if (lastBean != null) {
            signInfos = lastBean.getStuInfoSet();
            noSignInfos = lastBean.getNoSignInfoSet();
        }
        // Empty sets stand in for missing ones, so later contains and size calls need no null
        // checks.
        if (signInfos == null)
            signInfos = new HashSet<KqStuInfo>();
        if (noSignInfos == null)
            noSignInfos = new HashSet<KqStuInfo>();
        // The caller's earlier picks for this list stay picked, so confirming returns them too.
        if (type == 1) {
            selectStu.addAll(signInfos);
        } else if (type == 2) {
            selectStu.addAll(noSignInfos);
        }
        refreshLayout = findViewById(R.id.refreshLayout);
        et_search = findViewById(R.id.et_search);
        tv_grade = findViewById(R.id.tv_grade);
        recyclerView = findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_selectCount = findViewById(R.id.tv_selectCount);
        myAdapter = new KqSearchStuAdapter(data);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request, so getStuList treats it as a later
                // page and appends the results.
                pageNum++;
                getStuList();
            }
        });
        myAdapter.setOnSelectChangedListener(new KqSearchStuAdapter.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(KqStuInfo item, boolean isSelected) {
                if (isSelected) {//被选中
                    // Picks made through the adapter's own toggle are stamped with
                    // classId_studentId before being stored; for example, class 5 and student 42
                    // give "5_42".
                    item.setCode(item.getClassId()+"_"+item.getStudentId());
                    selectStu.add(item);
                } else {
                    selectStu.remove(item);
                }
            }
        });
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KqStuInfo item = myAdapter.getItem(position);
                // Membership follows the item's state before it is flipped: an unselected row is
                // added, a selected row is removed. Then the row is redrawn and the count is
                // refreshed.
                if (!item.isSelected()) {
                    selectStu.add(item);
                } else {
                    selectStu.remove(item);
                }
                item.setSelected(!item.isSelected());
                myAdapter.notifyItemChanged(position);
                tv_selectCount.setText("已选择" + selectStu.size() + "人");
            }
        });
        recyclerView.setAdapter(myAdapter);
        tv_grade.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard(et_search);
                    pageNum = 1;
                    getStuList();
                }
                // Returning false leaves the action unconsumed, so the field's default handling
                // still runs.
                return false;
            }
        });
        // The first count is the size of the caller's set, and type 3 reuses the signed set. Any
        // other type leaves the text as it is.
        if (type == 1) {//已签到
            tv_selectCount.setText("已选择" + signInfos.size() + "人");
        } else if (type == 2) {//未签到
            tv_selectCount.setText("已选择" + noSignInfos.size() + "人");
        } else if (type == 3) {
            tv_selectCount.setText("已选择" + signInfos.size() + "人");
        }
        // Students are not requested here, because getStuList needs gradleId, which only the grade
        // reply sets.
        getGradeList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_grade:
                showDialog();
                break;
            case R.id.tv_confirm:
                // Type 3 does not go back to the caller; it builds a registration request from the
                // picks.
                if (type == 3) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", attendId);
                    map.put("schoolId", MyApp.loginInfo.getSchoolId());
                    map.put("sponsorId", MyApp.loginInfo.getUserId());
                    map.put("sponsor", MyApp.loginInfo.getName());
                    map.put("checkType", checkType);
                    // With checkType 2 the picks go out as checkRecordList; with any other value
                    // they go out as notCheckRecordList.
                    if (checkType == 2) {
                        map.put("checkRecordList", selectStu);
                    } else {
                        map.put("notCheckRecordList", selectStu);
                    }
                    registerAttendance(map);
                    return;
                }
                // The picks, earlier ones included, are returned under "bean", reusing the
                // launching intent as the result.
                bundleBean = new BundleBean();
                bundleBean.setStuInfoSet(selectStu);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bundleBean);
                // putExtras overwrites the existing "bean" key in the launching intent's extras,
                // so the caller reads the new set.
                getIntent().putExtras(bundle);
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }

    private void getGradeList() {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getGradeList(MyApp.loginInfo.getSchoolId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<GradeList>>(this, false) {
                    @Override
                    protected void onSuccess(List<GradeList> gradeList) {
                        gradeData = gradeList;
                        // A null or empty grade list leaves the label unchanged and makes no
                        // student request.
                        if (gradeData != null && gradeData.size() > 0) {
                            tv_grade.setText("" + gradeData.get(0).getGradeName());
                            gradleId = gradeData.get(0).getGradeId();
                            getStuList();
                        }
                    }
                });
    }

    private void showDialog() {
        // The dialog opens only after grades have loaded.
        if (gradeData == null || gradeData.size() == 0) {
            return;
        }
        gradeSelectDialog = new GradeSelectDialog(this);
        gradeSelectDialog.show();
        gradeSelectDialog.setData(gradeData);
        gradeSelectDialog.setSelectListener(new GradeSelectDialog.SelectListener() {
            @Override
            public void select(GradeList gradeList) {
                tv_grade.setText(gradeList.getGradeName());
                gradleId = gradeList.getGradeId();
                // Resetting to page 1 also raises listGeneration inside getStuList, so the new
                // grade replaces the list rather than adding to it.
                pageNum = 1;
                getStuList();
            }
        });
    }

    private void getStuList() {
        if (pageNum == 1) {
            listGeneration++;
        }
        // The page and generation are captured now, because the fields can change before the reply
        // arrives.
        final int requestPage = pageNum;
        final int requestGeneration = listGeneration;
        Map<String, Object> map = new HashMap<>();
        map.put("gradeId", gradleId);
        // The page size of 20 is also the threshold below that decides the last page.
        map.put("pageSize", 20);
        map.put("pageNum", pageNum);
        map.put("searchContent", et_search.getText().toString());
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).getStuList(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JsonObject>(this, true) {
                    @Override
                    protected void onSuccess(JsonObject jsonObject) {
                        // The reply belongs to an earlier search or grade, so it is ignored.
                        if (requestGeneration != listGeneration) {
                            return;
                        }
                        JsonArray asJsonArray = jsonObject.getAsJsonArray("records");
                        List<KqStuInfo> stuData = GsonUtils.fromJson(asJsonArray.toString(), new TypeToken<List<KqStuInfo>>() {
                        }.getType());
                        // Page 1 replaces the adapter's contents and later pages are appended.
                        if (requestPage == 1) {
                            myAdapter.replaceData(filterData(stuData));
                        } else {
                            myAdapter.addData(filterData(stuData));
                        }
                        // A page with fewer than 20 records is taken as the last, so load-more is
                        // switched off. When the total is an exact multiple of 20, one more
                        // request returns an empty page before that happens.
                        if (stuData == null || stuData.size() < 20) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The load-more footer is stopped once the request completes.
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    private String TAG = KqSearchStudentActivity.class.getSimpleName();

    /**
     * Sends the type 3 picks to the server and closes the screen when the reply arrives.
     */
    private void registerAttendance(Map<String, Object> map) {
        RetrofitServiceManager.getInstance(this).creat(ApiService.class).registerAttendance(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {

                    @Override
                    protected void onSuccess(Object dada) {
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        finish();
                    }
                });
    }

    /**
     * 根据选择的type对data数据进行处理，标记已选或未选中
     */
    private List<KqStuInfo> filterData(List<KqStuInfo> data) {
        if (signInfos == null && noSignInfos == null) {
            for (KqStuInfo stuInfo : data) {
                if (selectStu.contains(stuInfo)) {
                    stuInfo.setSelected(true);
                }
            }
            return data;
        } else {
            // In mode 1, students in the unsigned set are left out so that no student appears in
            // both lists. The remaining rows are marked if they were signed earlier or are picked
            // now. For example, with signed {A}, unsigned {B} and a page [A,B,C], the result is
            // [A,C] with A marked.
            List<KqStuInfo> filterList = new ArrayList<>();
            if (type == 1) {//已签到
                for (KqStuInfo stuInfo : data) {
                    if (noSignInfos.contains(stuInfo)) {
                        continue;
                    }
                    filterList.add(stuInfo);
                }
                for (KqStuInfo stuInfo : filterList) {
                    if (signInfos.contains(stuInfo) || selectStu.contains(stuInfo)) {
                        stuInfo.setSelected(true);
                    }
                }
                return filterList;
            } else { //未签到
                // Mode 2 mirrors mode 1 with the two sets swapped.
                if (type == 2) {
                    for (KqStuInfo stuInfo : data) {
                        if (signInfos.contains(stuInfo)) {
                            continue;
                        }
                        filterList.add(stuInfo);
                    }
                    for (KqStuInfo stuInfo : filterList) {
                        if (noSignInfos.contains(stuInfo) || selectStu.contains(stuInfo)) {
                            stuInfo.setSelected(true);
                        }
                    }
                    return filterList;
                } else {
                    // Any other type keeps every row and marks those that were signed earlier or
                    // are picked now.
                    for (KqStuInfo stuInfo : data) {
                        if (signInfos.contains(stuInfo) || selectStu.contains(stuInfo)) {
                            stuInfo.setSelected(true);
                        }
                        filterList.add(stuInfo);
                    }
                    return filterList;
                }
            }
        }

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

    @Override
    public int getLayoutId() {
        return R.layout.activity_kq_searchstu;
    }


}
