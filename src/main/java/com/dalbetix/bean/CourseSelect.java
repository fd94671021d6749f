/*
 * Gives a course picker reply: two status codes and a list of course id and name pairs.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 课程选择列表。
 */
public class CourseSelect {

    private String resultCode;
    /**
     * A separate status field, read apart from resultCode.
     */
    private String resultNoLoginCode;
    /**
     * Null when the reply has no list, so check it before use.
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
     * 课程：code为课程id
     */
    public static class Result {

        /**
         * Kept as text and passed on unchanged as the course id.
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
