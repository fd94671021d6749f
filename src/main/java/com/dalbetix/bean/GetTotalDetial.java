/*
 * Gives the breakdown of a total grade as label and value rows, used for both kinds of course.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 总成绩明细 (模块课程 / 常规课程): str1 名称, str2 成绩。
 */
public class GetTotalDetial {
    private String resultCode;
    /**
     * Null when absent; rows keep the server's order.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String str1;
        /**
         * Text, so a value such as "90" must be parsed before any math.
         */
        private String str2;

        public String getStr1() {
            return str1;
        }

        public String getStr2() {
            return str2;
        }
    }
}
