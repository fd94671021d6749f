/*
 * Holds a post-class teaching summary response: a result code, a separate no-login code and one
 * Result with the place, date, hours, outcome and content text.
 */
package com.dalbetix.bean;

/**
 * 课后教学总结。
 */
public class SelectTeachingConsequenctInfo {
    private String resultCode;
    private String resultNoLoginCode;
    private Result result;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultNoLoginCode() {
        return resultNoLoginCode;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String address;
        private String courseDate;
        /**
         * courseHour is a primitive int, so it reads 0 when never set, while the String fields
         * read null.
         */
        private int courseHour;
        private String consequenct;
        private String content;

        public String getAddress() {
            return address;
        }

        public String getCourseDate() {
            return courseDate;
        }

        public int getCourseHour() {
            return courseHour;
        }

        public String getConsequenct() {
            return consequenct;
        }

        public String getContent() {
            return content;
        }
    }
}
