/*
 * Holds the user's network access mode as a status code and one nested mode value.
 */
package com.dalbetix.bean;

/**
 * 查询用户网络接入方式: accessMode 1 普通模式, 2 极速模式。
 */
public class QueryUserAccessMode {
    private String resultCode;
    /**
     * Null when absent, so check it before reading accessMode.
     */
    private Result result;

    public String getResultCode() {
        return resultCode;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * A String, so compare it with "1" or "2" via equals; other values match neither mode.
         */
        private String accessMode;

        public String getAccessMode() {
            return accessMode;
        }
    }
}
