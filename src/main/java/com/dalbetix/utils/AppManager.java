/*
 * Keeps one process-wide stack of activities behind a single shared instance; addActivity skips
 * one already held, and finishAllActivity finishes each not already finishing, then empties the
 * stack.
 */
package com.dalbetix.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理打开的 Activity, 退出时全部关闭
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Linear search, so adding the same activity twice keeps one entry.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void finishAllActivity() {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
