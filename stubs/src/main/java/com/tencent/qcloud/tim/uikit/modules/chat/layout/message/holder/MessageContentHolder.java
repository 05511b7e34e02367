// Stand-in for TUIKit (never published): a message row of the chat list; a subclass names the layout put into the row, finds its views, and binds a message.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public abstract class MessageContentHolder extends RecyclerView.ViewHolder {
    protected View rootView;

    public MessageContentHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        if (getVariableLayout() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getVariableLayout(), (ViewGroup) itemView, true);
        }
        initVariableViews();
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    /** 消息列表绑定一行时调用 */
    public void layoutViews(MessageInfo msg, int position) {
        layoutVariableViews(msg, position);
    }
}
