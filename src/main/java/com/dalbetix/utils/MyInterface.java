/*
 * Lets callers start a request with a URL, a parameter map, a Handler and a message code.
 */
package com.dalbetix.utils;

import android.os.Handler;

import java.util.Map;

public interface MyInterface {
    /**
     * 请求数据适配
     */
    void requestData(Handler handler, int what, String url, Map<String, Object> values);
}
