/*
 * Stores and reads strings in the private preferences file "config", fetching the
 * SharedPreferences from the given Context on every call.
 */
package com.dalbetix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写 "config" SharedPreferences（与 SharedPrefsUtil 同一个文件）。
 */
public class PreferencesUtils {

    private static final String NAME = "config";

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // commit writes before returning, so the value is stored when this call ends.
        sp.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }
}
