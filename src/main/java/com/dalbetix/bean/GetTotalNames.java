/*
 * Lists a student's total grades, each row carrying a score, a name, an id for fetching its
 * breakdown, and a type code for choosing the breakdown call.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 学生的总成绩列表: str1 成绩, str2 成绩名称, str3 总成绩 id, str4 类型 (01 常规, 02 模块)。
 */
public class GetTotalNames {
    private String resultCode;
    private String resultNoLoginCode;
    /**
     * A message from the server, read apart from the two status codes.
     */
    private String resultMsg;
    /**
     * Null when absent; one row per total grade.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultNoLoginCode() {
        return resultNoLoginCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String str1;
        private String str2;
        /**
         * The id passed on when asking for the breakdown in the detail reply.
         */
        private String str3;
        /**
         * Compare with equals to "01" or "02"; any other value matches neither branch.
         */
        private String str4;

        public String getStr1() {
            return str1;
        }

        public String getStr2() {
            return str2;
        }

        public String getStr3() {
            return str3;
        }

        public String getStr4() {
            return str4;
        }
    }
}
