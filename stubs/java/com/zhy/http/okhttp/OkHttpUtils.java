// Stand-in for okhttputils' OkHttpUtils, written from this project's calls:
// OkHttpUtils.get().url(String).build().execute(FileCallBack), a file download done by okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** 所有请求共用的 okhttp3 客户端 */
    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
