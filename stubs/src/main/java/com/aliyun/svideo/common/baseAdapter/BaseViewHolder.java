// Stand-in for the adapter helper bundled in Aliyun's AlivcCommon demo module (not served): the BRVAH v2 view holder under its Aliyun name.
package com.aliyun.svideo.common.baseAdapter;

import android.view.View;

public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
