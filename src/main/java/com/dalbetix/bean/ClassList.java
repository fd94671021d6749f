/*
 * Carries a teacher's classes as a status code plus a flat list of id and name pairs, in the order
 * the server sent them.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 教师的班级列表（getClassList）。
 */
public class ClassList {

    private String resultCode;
    /**
     * Stays null if the reply has no list, so check it before looping.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * 班级
     */
    public static class Result {

        /**
         * Kept as a String, so compare ids with equals rather than as numbers.
         */
        private String classId;
        private String className;

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }
    }
}
