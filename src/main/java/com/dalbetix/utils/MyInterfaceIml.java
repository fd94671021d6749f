/*
 * Sends POST requests with a JSON body on a new background thread and hands the parsed JSON reply
 * back through a Handler. requestData serialises the values map with Gson, writes it, and reads
 * the whole response, using the error stream for codes 400 and above. It then sends a message
 * carrying the JSONObject under the caller's what code. serverUrl applies to every request and can
 * redirect the host through the system property named by SERVER_PROPERTY.
 */
package com.dalbetix.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求的实现: 把参数以 JSON 发送(POST), 结果 JSONObject 以 what 交回 handler(主线程)
 */
public class MyInterfaceIml implements MyInterface {

    /**
     * 服务器地址设置: 设了这个系统属性(如 http://127.0.0.1:8080)时, 请求发到它, 保留原地址的路径
     */
    public static final String SERVER_PROPERTY = "valviren.server";

    private Context context;

    public MyInterfaceIml(Context context) {
        this.context = context;
    }

    /**
     * 按服务器地址设置换掉地址的协议和主机, 路径不变; 没设时原样返回
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }

    @Override
    public void requestData(final Handler handler, final int what, final String url, final Map<String, Object> values) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(new Gson().toJson(values).getBytes("UTF-8"));
                    out.close();
                    // Status 400 and above reads the error stream, so error bodies are parsed as
                    // JSON too.
                    InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // The whole body is collected before decoding, so UTF-8 characters split
                    // across reads stay intact.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    JSONObject json = new JSONObject(body.toString("UTF-8"));
                    // The message is sent from the worker thread, and the Handler delivers it on
                    // its own looper's thread.
                    handler.sendMessage(handler.obtainMessage(what, json));
                } catch (Exception e) {
                    // On any failure, including a reply that is not a JSON object, only a log
                    // entry is written and the handler receives no message.
                    Log.e("MyInterfaceIml", url, e);
                }
            }
        }).start();
    }
}
