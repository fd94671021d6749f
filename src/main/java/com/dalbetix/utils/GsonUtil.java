/*
 * Converts a JSONObject into a typed object by turning it back into text and parsing that with one
 * shared Gson instance; any failure yields null.
 */
package com.dalbetix.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class GsonUtil {
    private static Gson gson = new Gson();

    /**
     * JSONObject 转成实体类, 失败时返回 null
     */
    public static <T> T GsonToBean(JSONObject obj, Class<T> cls) {
        try {
            return gson.fromJson(obj.toString(), cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
