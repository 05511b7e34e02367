/*
 * Collects a comment text and a star rating for a course and posts them with the course id, type,
 * current user id and user name. The right-hand title text acts as the submit button. An empty
 * comment is refused with a toast. A successful post shows a toast and closes the screen.
 */
package com.welreno.gongjiangyun.activity.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.mvp.BaseActiviy;
import com.welreno.gongjiangyun.mvp.BaseModel;
import com.welreno.gongjiangyun.mvp.BasePresenter;
import com.welreno.gongjiangyun.mvp.BaseView;
import com.welreno.gongjiangyun.net.ApiService;
import com.welreno.gongjiangyun.net.BaseObserver;
import com.welreno.gongjiangyun.net.RetrofitServiceManager;
import com.welreno.gongjiangyun.net.RxUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表评论
 */
public class AddCourseCommentActivity extends BaseActiviy {

    private int courseId;
    private String type;

    private EditText et_comment;
    private RatingBar ratingBar;
    /**
     * Stays at 5.0 unless the user moves the rating bar; the listener overwrites it on every
     * change.
     */
    private float score = 5.0f;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addcoursecomment;
    }

    @Override
    public void initView() {
        // The caller must supply an extras bundle with an int "courseId" and a string "type",
        // which are sent back unchanged.
        courseId = getIntent().getExtras().getInt("courseId");
        type = getIntent().getExtras().getString("type");

        setRigthText("发表评价", 0xFFFF1717);
        setTitle("撰写评论");
        et_comment = (EditText) findViewById(R.id.et_content);

        ratingBar = (RatingBar) findViewById(R.id.ratingbar_score);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                score = v;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The title text set by setRigthText in initView is the only submit trigger.
        if (view.getId() == R.id.tv_rightText) {
            if (TextUtils.isEmpty(et_comment.getText())) {
                ToastUtils.showShort("请输入评价内容");
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("type", type);
                map.put("courseId", courseId);
                map.put("appUserId", getCurrentUserId());
                // Requires MyApp.loginInfo to be populated, that is, a logged-in user.
                map.put("name", MyApp.loginInfo.getName());
                map.put("comment", et_comment.getText().toString());
                // Sent as a float, so a half-star rating goes out as, for example, 4.5.
                map.put("score", score);
                saveComment(map);
            }
        }
    }

    /**
     * The request runs through the shared scheduler and result handling. Only the success callback
     * is overridden, so failures use BaseObserver's default handling and the screen stays open for
     * another try.
     */
    private void saveComment(Map<String, Object> map) {
        RetrofitServiceManager.getInstance(this)
                .creat(ApiService.class)
                .addCourseComment(map)
                .compose(RxUtils.rxSchedulerHelper())
                .compose(RxUtils.handleResult())
                .subscribeWith(new BaseObserver<Object>(this, true) {
                    @Override
                    protected void onSuccess(Object o) {
                        ToastUtils.showShort("评论成功");
                        finish();
                    }
                });
    }

    /**
     * No MVP parts are used here, so each factory returns null.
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
