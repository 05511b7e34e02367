// Stand-in for Polyv's cloud-class demo module (Polyv repo only): no live/VOD service is set up, so init has nothing to do.
package com.easefun.polyv.cloudclassdemo;

import android.app.Application;

public class PolyvCloudClassApp {

    public static void init(Application application) {
    }
}
