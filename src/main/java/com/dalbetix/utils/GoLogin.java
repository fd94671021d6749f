/*
 * Sends the user back to LoginActivity once the login has expired, in two ways that share the
 * context given at construction. goLogin shows a non-cancelable dialog whose only button clears
 * the stored token and starts LoginActivity. getData posts the stored token and account to the
 * logout address and passes uiHandler with code 1001. uiHandler's case 1001 parses the reply into
 * LogOut, then clears the token and starts LoginActivity.
 */
package com.dalbetix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import valviren.valviren.person.LoginActivity;

import com.dalbetix.bean.LogOut;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoLogin {
    private Context context;

    public GoLogin(Context mContext) {
        this.context = mContext;
    }

    /**
     * The dialog needs a context that can host a window, such as an Activity. The current screen
     * is not finished, so it stays under the login screen.
     */
    public void goLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("用户信息已过期,请重新登录");//设置对话框的标题
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPrefsUtil.putValue(context, ConstanKey.USER_TOKEN, "");
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        }).create().show();
    }
    private void getData(Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        String token = SharedPrefsUtil.getValue(context, ConstanKey.USER_TOKEN, "");
        String acc = SharedPrefsUtil.getValue(context, ConstanKey.LOGIN_ACCOUNT, "");
        map.put("userToken", token);
        map.put("loginAccount", acc);
        String url = HttpBaseUrl.logout;
        new MyInterfaceIml(context).requestData(uiHandler, 1001, url, map);
    }

    /**
     * uiHandler is created with the default constructor when GoLogin is built, so GoLogin must be
     * constructed on a thread with a Looper, normally the main thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    Log.e("---tag", msg.obj.toString());
                    LogOut data = GsonUtil.GsonToBean((JSONObject) msg.obj, LogOut.class);
                    if (data != null) {
                        if (data.getResult().equals("1")) {

                        }
                        if (data.getResult().equals("0")) {

                        }
                    }
                    // These steps run for every 1001 message whatever data holds, so the token is
                    // cleared and login is started even when parsing yields null.
                    SharedPrefsUtil.putValue(context, ConstanKey.USER_TOKEN, "");
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    break;
            }
        }
    };
}
