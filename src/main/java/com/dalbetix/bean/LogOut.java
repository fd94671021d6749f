/*
 * Holds the logout reply as a status code plus a result string.
 */
package com.dalbetix.bean;

/**
 * 退出登录的返回: result "1" 表示成功。
 */
public class LogOut {
    private String resultCode;
    /**
     * A String, so test it with "1".equals(result), which also copes with null.
     */
    private String result;

    public String getResultCode() {
        return resultCode;
    }

    public String getResult() {
        return result;
    }
}
