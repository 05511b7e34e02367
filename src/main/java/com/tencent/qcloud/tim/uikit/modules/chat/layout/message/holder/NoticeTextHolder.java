/*
 * Binds a notice-style chat message to its row. The message's extra payload is parsed as JSON into
 * a NoticeInfo, whose heading, school name, creation time and attachment URL fill the text views.
 * Tapping the row starts an activity through an implicit intent that carries the raw JSON, a title
 * and a detail page address. initVariableViews must run before layoutVariableViews because binding
 * uses the view fields it looks up. If parsing or binding throws, the row is reset to blank text
 * with no click listener, so values from an earlier bind of the same views do not remain.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.NoticeInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

public class NoticeTextHolder extends MessageContentHolder {

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_enclosure;
    private TextView tv_schoolName;
    private TextView tv_content2;
    private ImageView img;
    private LinearLayout ll_view;
    /**
     * One Gson instance per holder, reused on every bind.
     */
    private Gson gson=new Gson();


    public NoticeTextHolder(View itemView) {
        super(itemView);
    }

    //加载布局资源
    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_notice;
    }

    @Override
    public void initVariableViews() {
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_content = rootView.findViewById(R.id.tv_content);
        tv_enclosure = rootView.findViewById(R.id.tv_enclosure);
        tv_schoolName = rootView.findViewById(R.id.tv_schoolName);
        tv_content2 = rootView.findViewById(R.id.tv_content2);
        img = rootView.findViewById(R.id.img);
        ll_view = rootView.findViewById(R.id.ll_view);
    }


    @Override
    public void layoutVariableViews(MessageInfo msg, int position) {
        // This runs outside the try block, so an exception from getExtra or toString reaches the
        // caller instead of triggering the reset below.
        String jsonStr=msg.getExtra().toString();
        Log.e("message",jsonStr);
        // Any exception from parsing or binding is caught, and the notice views are then cleared.
        try{
            final NoticeInfo noticeInfo= gson.fromJson(jsonStr,NoticeInfo.class);
            ll_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putString("title","通知");
                    bundle.putString("url","http://m.school.example/static/notice/detail.html");
                    // The raw JSON string is passed rather than the parsed NoticeInfo, so the
                    // receiving screen gets the payload exactly as stored. jsonStr is effectively
                    // final, which lets the anonymous listener capture it.
                    bundle.putString("noticeStr",jsonStr);
                    intent.putExtras(bundle);
                    intent.setAction("gjy.android.webview");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // NEW_TASK is needed because startActivity is called on the root view's
                    // Context, which need not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    rootView.getContext().startActivity(intent);
                }
            });

            // A null or empty URL hides the attachment label; any non-empty URL is shown as
            // exactly one attachment.
            if(!TextUtils.isEmpty(noticeInfo.getUrl())){
                tv_enclosure.setVisibility(View.VISIBLE);
                tv_enclosure.setText("1个附件");
            }else {
                tv_enclosure.setVisibility(View.GONE);
            }
            tv_content2.setText(noticeInfo.getNotificationHeading());
            tv_content.setText(noticeInfo.getNotificationHeading());
            // The school name and the formatted creation time are joined by one space. A null
            // school name is concatenated as the text null.
            tv_schoolName.setText(noticeInfo.getSchoolName()+" "+ DateTimeUtil.getStrTime(noticeInfo.getCreateTime()));

        }catch (Exception e){
            // If parsing succeeded but a later setter threw, this clears the listener set earlier
            // in the try, so a failed bind leaves no tap action.
            ll_view.setOnClickListener(null);
            tv_enclosure.setVisibility(View.GONE);
            tv_content2.setText("");
            tv_content.setText("");
            tv_schoolName.setText("");
        }

    }


}
