/*
 * Lists a course's total grade as pairs of text, one label and one value per row.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 课程总成绩（getCourseTotalGrade）。
 */
public class CourseGrade {

    private String resultCode;
    /**
     * Rows come back in the order sent; nothing here sorts them or checks that they are unique.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * str1为说明，str2为成绩
     */
    public static class Result {

        private String str1;
        /**
         * A String, so a score such as "85.5" must be parsed before any sum.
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
