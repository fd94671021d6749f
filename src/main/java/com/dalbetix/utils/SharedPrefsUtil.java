/*
 * Reads and writes string and boolean values in the private preferences file named by
 * MyContains.SP_NAME. The overload is chosen by the type of the value or default. Every write uses
 * commit, so it finishes before the call returns.
 */
package com.dalbetix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(MyContains.SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static void putValue(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static String getValue(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
