/*
 * Shows the comments and average rating of a course that the host activity publishes through two
 * activity-scoped ViewModels. Three detail observers each set the shared courseId and type fields
 * and then request the comment list and the average score. Those fields also feed the like and
 * add-comment requests, so both need an observer to have fired first. Two more observers keep
 * isCanComment up to date, and the value "0" blocks liking and commenting with a toast. The list
 * carries a header holding the rating bar and the add-comment button, so the RecyclerView position
 * of each comment is one more than its adapter data index.
 */
package com.welreno.gongjiangyun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.adapter.CommentAdapter;
import com.welreno.gongjiangyun.entity.ColumnCourseDetails;
import com.welreno.gongjiangyun.entity.Comment;
import com.welreno.gongjiangyun.entity.CommentResult;
import com.welreno.gongjiangyun.entity.CourseDetails;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BaseMvpFragment;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ColumnCourseViewModel;
import com.welreno.gongjiangyun.utils.CourseViewModel;
import com.welreno.gongjiangyun.utils.SPUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;
import com.welreno.gongjiangyun.utils.dialog.CommentDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentFragment extends BaseMvpFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private CommentAdapter commentAdapter;
    /**
     * Only page 1 is requested here, because pageNum starts at 1 and is only ever reset to 1.
     * courseId stays 0 until a detail observer sets it.
     */
    private int pageNum = 1, pageSize = 10,courseId;
    private RatingBar ratingbar_score;
    private TextView tv_score;
    private List<Comment> list = new ArrayList<>();
    /**
     * type stays null until a detail observer sets it. isCanComment starts as "0", so actions are
     * blocked until a ViewModel reports another value.
     */
    private String type,isCanComment = "0";
    private CourseViewModel courseViewModel;
    private ColumnCourseViewModel columnCourseViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ViewModels are taken from the activity so this fragment sees the details the
        // activity publishes. The observers use this fragment as lifecycle owner.
        courseViewModel = new ViewModelProvider(getActivity(),
                new ViewModelProvider.NewInstanceFactory())
                .get(CourseViewModel.class);
        courseViewModel.getCourseModel().observe(this, new Observer<CourseDetails>() {
            @Override
            public void onChanged(CourseDetails courseDetails) {
                // Both fields are set before the two requests because getData and averageScore
                // read them.
                courseId = courseDetails.getCourseId();
                type =  courseDetails.getCourseType();
                getData();
                averageScore();
            }
        });
        courseViewModel.getOfflineCourseModel().observe(this, new Observer<ColumnCourseDetails>() {
            @Override
            public void onChanged(ColumnCourseDetails details) {
                // This id arrives as a string, so a non-numeric value makes parseInt throw
                // NumberFormatException.
                courseId = Integer.parseInt(details.getCourseId());
                type =  details.getCourseType();
                getData();
                averageScore();
            }
        });
        courseViewModel.getIsCanComment().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String isCanComment) {
                CommentFragment.this.isCanComment = isCanComment;
            }
        });

        columnCourseViewModel = new ViewModelProvider(getActivity(),
                new ViewModelProvider.NewInstanceFactory())
                .get(ColumnCourseViewModel.class);
        columnCourseViewModel.getCourseModel().observe(this, new Observer<ColumnCourseDetails>() {
            @Override
            public void onChanged(ColumnCourseDetails courseDetails) {
                // An empty courseId marks a column course, which is identified by its own id with
                // type "1". Any other record has its courseId parsed and its own type used.
                if (TextUtils.isEmpty(courseDetails.getCourseId())){//专栏课
                    courseId = courseDetails.getId();
                    type =  "1";
                }else {
                    courseId = Integer.parseInt(courseDetails.getCourseId());
                    type =  courseDetails.getCourseType();
                }
                getData();
                averageScore();
            }
        });
        columnCourseViewModel.getIsCanComment().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String isCanComment) {
                CommentFragment.this.isCanComment = isCanComment;
            }
        });
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        commentAdapter = new CommentAdapter(list);
        View headView = initHeadView();
        // The header is added before any data arrives and occupies RecyclerView position 0.
        commentAdapter.addHeaderView(headView);
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_likeView://点赞
                        if (isCanComment.equals("0")){
                            ToastUtils.showShort("请先购买该课程");
                            return;
                        }
                        // 列表带有头部视图，刷新位置需加一
                        int i = position + 1;
                        // Here position is the adapter's data index, which is why
                        // getData().get(position) refers to the same comment.
                        Comment comment = (Comment) adapter.getItem(position);
                        // The row is updated at once while the request goes out. A comment with
                        // isLike 0 and likeNum 5 sends status 1 and then shows 1 and 6, and a
                        // second tap sends status 0 and shows 0 and 5.
                        if (comment.getIsLike() == 0) {
                            saveLike(1, comment.getId());
                            commentAdapter.getData().get(position).setIsLike(1);
                            commentAdapter.getData().get(position).setLikeNum(commentAdapter.getData().get(position).getLikeNum() + 1);
                        } else {
                            saveLike(0, comment.getId());
                            commentAdapter.getData().get(position).setIsLike(0);
                            commentAdapter.getData().get(position).setLikeNum(commentAdapter.getData().get(position).getLikeNum() - 1);
                        }
                        commentAdapter.notifyItemChanged(i);
                        break;
                }
            }
        });

        recyclerView.setAdapter(commentAdapter);
    }

    private View initHeadView() {
        // Inflated without a parent because the adapter attaches it as its header.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_comment_head, null);
        view.findViewById(R.id.tv_addcoursecomment).setOnClickListener(this);
        ratingbar_score = view.findViewById(R.id.ratingbar_score);
        tv_score = view.findViewById(R.id.tv_score);
        return view;
    }

    /**
     * Requests comments for the current course and type on behalf of the current user, and the
     * returned records replace the whole list.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("courseId", courseId);
        params.put("type", type);
        params.put("activeUserId", getUserId());
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .getCourseComment(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<CommentResult>(getActivity(), false) {
                    @Override
                    protected void onSuccess(CommentResult t) {
                        commentAdapter.replaceData(t.getRecords());
                    }
                });
    }

    /**
     * 点赞
     *
     * @param status 1：点赞,0：取消点赞
     * @param likeId 点赞的那条评论的id
     */
    private void saveLike(int status, int likeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        // The current user's id is sent as likedPostId, the course type as targetType and the
        // comment id as likedTargetId.
        params.put("likedPostId", getUserId());
        params.put("targetType", type);
        params.put("likedTargetId", likeId);
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .saveLike(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), false) {
                    @Override
                    protected void onSuccess(Object t) {
                    }
                });
    }

    /**
     * 查询课程平均评分
     */
    private void averageScore() {
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", getUserId());
        params.put("type", type);
        params.put("courseId", courseId);
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .averageScore(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<JSONObject>(getActivity(), false) {
                    @Override
                    protected void onSuccess(JSONObject t) {
                        // The same averageScore value drives both the rating bar and the text
                        // beside it.
                        ratingbar_score.setRating(t.getFloatValue("averageScore"));//评分
                        tv_score.setText("" + t.getFloatValue("averageScore"));
                    }
                });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addcoursecomment://添加课程评论
                if (isCanComment.equals("0")){
                    ToastUtils.showShort("请先购买该课程");
                    return;
                }
                // The dialog returns the chosen rating and text through the callback, and they are
                // passed to addComment.
                CommentDialog commentDialog = new CommentDialog(getActivity());
                commentDialog.show();
                commentDialog.setCommentDialogBack(new CommentDialog.CommentDialogBack() {
                    @Override
                    public void comment(float raty, String content) {
                        addComment(raty, content);
                    }
                });
                break;
        }
    }


    /**
     * 添加课程评论
     */
    private void addComment(float score, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("courseId", courseId);
        params.put("appUserId", getUserId());
        params.put("name", MyApp.loginInfo.getName());
        // The phone field is read from the preference stored under "userName", with an empty
        // string as default.
        params.put("phone", SPUtils.get("userName", ""));
        params.put("headImg", MyApp.loginInfo.getHeadImg());
        params.put("score", score);
        params.put("content", content);
        RetrofitServiceManager.getInstance(getActivity())
                .creat(ApiService.class)
                .addCourseComment(params)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(getActivity(), false) {
                    @Override
                    protected void onSuccess(Object t) {

                    }

                    // The reload runs once the stream completes. By the RxJava contract a failing
                    // request ends in onError instead, so a failed post does not reload the list
                    // or the score.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        pageNum = 1;
                        getData();
                        averageScore();
                    }
                });
    }

    /**
     * This fragment uses no MVP model, presenter or view, so all three factory methods return
     * null.
     */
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
