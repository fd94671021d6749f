/*
 * Writes info-level logcat lines under the tags "Mc" and "wb", each with a prefix, and the static
 * isShow switch silences both.
 */
package com.dalbetix.utils;

import android.util.Log;

public class LogTools {
    public static boolean isShow =true ;
    public static void logMc(String msg){
        if (isShow){
            Log.i("Mc","mcc  "+msg);
        }
    }
    public static void logWb(String msg){
        if (isShow){
            Log.i("wb","wbb  "+msg);
        }
    }
}
