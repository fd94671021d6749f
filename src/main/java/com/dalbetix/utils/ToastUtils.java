/*
 * Shows long-duration toasts from either plain text or a string resource id.
 */
package com.dalbetix.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context,String string){
        Toast.makeText(context,string,Toast.LENGTH_LONG).show();
    }
    /**
     * This int overload is passed to the resource-id form of Toast.makeText.
     */
    public static void show(Context context,int string){
        Toast.makeText(context,string,Toast.LENGTH_LONG).show();
    }
}
