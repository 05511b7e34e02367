// Stand-in for TUIKit (never published): a list of contacts, each with avatar and nickname.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends LinearLayout {
    private final List<ContactItemBean> mData = new ArrayList<>();
    private final RecyclerView.Adapter<RowHolder> mAdapter = new RecyclerView.Adapter<RowHolder>() {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            ContactItemBean bean = mData.get(position);
            holder.name.setText(bean.getNickname());
            if (TextUtils.isEmpty(bean.getAvatarurl())) {
                holder.avatar.setImageResource(R.drawable.default_user_icon);
            } else {
                Glide.with(holder.avatar).load(bean.getAvatarurl()).into(holder.avatar);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    };

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The rows keep the given order because this stub has no index bar, section titles or
     * item-click listener, unlike TUIKit's contact list, which sorts its data and groups it by
     * initial.
     */
    public void setDataSource(List<ContactItemBean> data) {
        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;
        final TextView name;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            float dp = context.getResources().getDisplayMetrics().density;
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) (56 * dp)));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
            avatar = new CircleImageView(context, null);
            row.addView(avatar, new LayoutParams((int) (40 * dp), (int) (40 * dp)));
            name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(0xFF222222);
            name.setPadding((int) (12 * dp), 0, 0, 0);
            row.addView(name);
        }
    }
}
