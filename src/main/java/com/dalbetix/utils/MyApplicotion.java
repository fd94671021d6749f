/*
 * Keeps the application context in a static field when the process starts, so code without a
 * Context can read it through getContext. It is null until onCreate has run.
 */
package com.dalbetix.utils;

import android.app.Application;
import android.content.Context;

/**
 * 应用的 Application：启动时记下全局 Context，供没有 Context 的工具类（如 UserTools）使用。
 */
public class MyApplicotion extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
