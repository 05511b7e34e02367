/*
 * Shows the current user's study groups, lets the user look up another group by the id typed into
 * a text field, and joins the group that was found. On start it loads the user's groups into the
 * list and hides the search result row. Typing shows the search button. A successful search stores
 * the group's id and reveals its row. Tapping the add icon sends a join request with that stored
 * id and then reloads the list. searchGroupId is the only state passed from the search step to the
 * join step.
 */
package com.welreno.gongjiangyun.activity.live;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.GroupAdapater;
import com.welreno.gongjiangyun.entity.StudyGroup;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加入学习组
 */
public class StudyGroupActivity extends BaseActiviy {

    private RecyclerView recyclerView;
    private GroupAdapater groupAdapater;
    /**
     * Handed to the adapter once at construction; later refreshes go through the adapter's
     * replaceData rather than this field.
     */
    private List<StudyGroup> studyGroups = new ArrayList<>();
    private RelativeLayout rl_searchGroup;
    private TextView tv_groupName;
    private EditText et_groupId;
    private TextView tv_search;
    private ImageView iv_addGroup;
    /**
     * Set only by a successful search and null before one. A failed search hides the result row
     * but leaves the last found id here.
     */
    private String searchGroupId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_studygroup;
    }

    @Override
    public void initView() {
        setTitle("加入学习组");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        groupAdapater = new GroupAdapater(studyGroups);
        recyclerView.setAdapter(groupAdapater);

        rl_searchGroup = findViewById(R.id.rl_searchGroup);
        tv_groupName = findViewById(R.id.tv_groupName);
        iv_addGroup = findViewById(R.id.iv_addGroup);
        iv_addGroup.setOnClickListener(this);

        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        et_groupId = findViewById(R.id.et_groupId);
        et_groupId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit the search button is visible only while the field holds at least
                // one character, e.g. clearing "12" to "" hides it.
                if (s.length()>0){
                    tv_search.setVisibility(View.VISIBLE);
                }else {
                    tv_search.setVisibility(View.GONE);
                }
            }
        });

        // The group list request is started before the result row is hidden. INVISIBLE keeps the
        // row's space in the layout.
        getMyGroup();
        rl_searchGroup.setVisibility(View.INVISIBLE);
    }

    /**
     * 学习组列表
     */
    private void getMyGroup() {
        // Requests the groups of the current user. The response goes through the shared scheduler
        // and result-handling transformers before reaching the observer.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .getMyGroup(getCurrentUserId())
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<List<StudyGroup>>(this, false) {

                    @Override
                    protected void onSuccess(List<StudyGroup> studyGroups) {
                        // The parameter shadows the field of the same name; the adapter's data is
                        // replaced with the server list.
                        groupAdapater.replaceData(studyGroups);
                    }
                });
    }

    /**
     * 搜索学习组
     * @param groupId
     */
    private void searchGroup(String groupId){
        // The field's text is sent exactly as typed, with no trimming or format check.
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .searchGroup(groupId)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<StudyGroup>(this, false) {

                    @Override
                    protected void onSuccess(StudyGroup studyGroup) {
                        // Remembered here so that a later tap on the add icon joins this group.
                        searchGroupId = studyGroup.getGroupId();
                        tv_groupName.setText(studyGroup.getGroupName());
                        rl_searchGroup.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then the row is hidden so no result
                        // is left showing after a failed search.
                        super.onError(e);
                        rl_searchGroup.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * 加入群
     */
    private void addGroup(String groupId){
        // The join request body carries two keys, the current user id and the target group id.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", getCurrentUserId());
        params.put("groupId",groupId);
        RetrofitServiceManager.getInstance(this).creat(ApiService.class)
                .joinGroup(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {

                    @Override
                    protected void onSuccess(Object o) {
                        // The list is requested here, and again in onComplete.
                        getMyGroup();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The success toast, hiding the result row and the list reload all run
                        // when the join stream completes.
                        ToastUtils.showShort("加入群组成功");
                        rl_searchGroup.setVisibility(View.INVISIBLE);
                        getMyGroup();

                    }
                });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Dispatch by view id; the base handler runs first for every click.
        if (id == R.id.iv_addGroup){
            addGroup(searchGroupId);
        }else if (id == R.id.tv_search){
            searchGroup(et_groupId.getText().toString());
        }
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
