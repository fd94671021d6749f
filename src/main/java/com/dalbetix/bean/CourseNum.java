/*
 * Gives a session picker reply: two status codes and a list of id code and label pairs.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 课次选择列表（coursenum-select）。
 */
public class CourseNum {

    private String resultCode;
    /**
     * Read apart from resultCode; the two codes are independent fields.
     */
    private String resultNoLoginCode;
    /**
     * Null when absent; an empty list means no sessions to choose.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultNoLoginCode() {
        return resultNoLoginCode;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * 课次：code为课次id
     */
    public static class Result {

        /**
         * Sent back to the server as a String id; it is not a number here.
         */
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
