/*
 * A bottom dialog for writing a rated comment. It shows the logged-in user's avatar and name above
 * a rating bar and a text box. A watcher keeps a live character counter, and the rating listener
 * stores the latest score in a field. On commit the text is checked and, if non-empty, the score
 * and text go to CommentDialogBack before the dialog closes; the close icon just dismisses.
 */
package com.welreno.gongjiangyun.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welreno.gongjiangyun.MyApp;
import com.welreno.gongjiangyun.R;
import com.welreno.gongjiangyun.utils.GlideUtils;
import com.welreno.gongjiangyun.utils.ToastUtils;

public class CommentDialog extends Dialog implements View.OnClickListener {

    private Activity context;

    private TextView tv_count;

    private ImageView iv_head;

    private TextView tv_name;

    private RatingBar ratingBar;

    /**
     * Default score, sent as-is if the rating bar is never touched.
     */
    private float score = 5.0f;

    private EditText et_comment;

    public CommentDialog(Activity context) {
        // Uses the bottomDialog style rather than CommonDialog; the bottom gravity and full width
        // are still set in onCreate.
        super(context, R.style.bottomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addcoursecomment);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().setGravity(Gravity.BOTTOM);
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = dm.widthPixels; // 宽度设置为屏幕
        getWindow().setAttributes(p); // 设置生效
        initView();
    }

    private View line;

    private void initView() {
        tv_count = (TextView) findViewById(R.id.tv_count);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_comment = (EditText) findViewById(R.id.et_comment);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar_score);

        findViewById(R.id.iv_close).setOnClickListener(this);

        // Reads MyApp.loginInfo when the dialog is built, so a logged-in user must already be
        // stored before show().
        GlideUtils.loadCircleImg(MyApp.loginInfo.getHeadImg(),iv_head);
        tv_name.setText(MyApp.loginInfo.getName());

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counter shows the current length followed by "/100", e.g. 12 characters gives
                // "12/100".
                tv_count.setText(editable.length()+"/100");
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Keeps every new rating, whether it came from the user or from code.
                score = v;
            }
        });

        findViewById(R.id.tv_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_commit:
                // Only zero-length text is rejected; the dialog stays open so the user can type. A
                // whitespace-only comment passes this check.
                if (TextUtils.isEmpty(et_comment.getText().toString())){
                    ToastUtils.showShort("评价内容不能为空");
                    return;
                }
                // The callback receives the untrimmed text along with the last stored score.
                if (commentDialogBack != null){
                    commentDialogBack.comment(score,et_comment.getText().toString());
                }
                dismiss();
                break;
        }
    }

    private CommentDialogBack commentDialogBack;

    public void setCommentDialogBack(CommentDialogBack commentDialogBack) {
        this.commentDialogBack = commentDialogBack;
    }

    /**
     * 添加评论回调
     */
    public interface CommentDialogBack{
        void comment(float score,String content);//评分 评论内容
    }
}
