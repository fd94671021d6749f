/*
 * Lists the students of one class with their record id, name, student number and class name.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 班级学生列表。
 */
public class GetStudentList {
    private String resultCode;
    /**
     * Null when absent; empty for a class with no students.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        /**
         * Record id as a String; it is separate from studentId, which is the number shown.
         */
        private String pid;
        private String name;
        private String studentId;
        /**
         * Repeated on each row, so rows from several classes can be told apart.
         */
        private String className;

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getClassName() {
            return className;
        }
    }
}
