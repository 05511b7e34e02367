/*
 * Keeps a process-wide stack of activities that callers register and unregister, and finishes them
 * by exact class or all at once. The finish methods also drop the entries they finish. The loops
 * walk a copy, so the stack can change during iteration.
 */
package com.welreno.gongjiangyun.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理
 */
public class ActivityManager {
    private static ActivityManager instance;
    /**
     * Holds strong references, so an activity stays reachable until removeActivity or a finish
     * method drops it.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Uses equals on the class, so subclasses of cls are not matched.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 结束除指定类名以外的Activity
     */
    public void finishOtherActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        List<Activity> list = new ArrayList<>(activityStack);
        // The stack is emptied before any finish call, so it is already empty while the activities
        // finish.
        activityStack.clear();
        for (Activity activity : list) {
            activity.finish();
        }
    }
}
