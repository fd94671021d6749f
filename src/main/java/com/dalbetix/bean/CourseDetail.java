/*
 * Holds a single course's summary as a status code and one nested object of text fields.
 */
package com.dalbetix.bean;

/**
 * 课程详情（getCourseDetail）。
 */
public class CourseDetail {

    private String resultCode;
    /**
     * A single object, not a list; it is null if the reply carries none.
     */
    private Result result;

    public String getResultCode() {
        return resultCode;
    }

    public Result getResult() {
        return result;
    }

    /**
     * 课程简介
     */
    public static class Result {

        private String courseName;
        private String courseTeacher;
        private String examType;
        /**
         * Kept as a String, so it is not summed or sorted as a number.
         */
        private String courseNum;
        /**
         * Long free text; it may be null or empty when a course has no description.
         */
        private String courseDesc;

        public String getCourseName() {
            return courseName;
        }

        public String getCourseTeacher() {
            return courseTeacher;
        }

        public String getExamType() {
            return examType;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public String getCourseDesc() {
            return courseDesc;
        }
    }
}
