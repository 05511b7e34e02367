// Stand-in for Polyv's cloud-class demo module (Polyv repo only): the live room screen; no video service here, it names the channel and says so.
package com.easefun.polyv.cloudclassdemo.watch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.easefun.polyv.cloudclass.config.PolyvVClassGlobalConfig;

public class PolyvCloudClassHomeActivity extends Activity {
    /** 观众头像地址 */
    public static String imgurl;

    public static void startActivityForLive(Activity activity, String channelId, String userId, boolean isNormalLive) {
        Intent intent = new Intent(activity, PolyvCloudClassHomeActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("userId", userId);
        intent.putExtra("isNormalLive", isNormalLive);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("直播频道 " + getIntent().getStringExtra("channelId") + "\n观众 " + PolyvVClassGlobalConfig.username + "\n本构建不含直播服务");
        setContentView(text);
    }
}
