/*
 * Holds one page of a course's sessions: the course name, a page count, and one row per session.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 课程的课次安排（分页）。
 */
public class CourseKe {

    private String resultCode;
    private Result result;

    public String getResultCode() {
        return resultCode;
    }

    public Result getResult() {
        return result;
    }

    /**
     * 课次安排的一页
     */
    public static class Result {

        private String courseName;
        /**
         * Only the total page count is kept, so the caller tracks which page it asked for.
         */
        private Page page;
        private List<HashMapList> hashMapList;

        public String getCourseName() {
            return courseName;
        }

        public Page getPage() {
            return page;
        }

        public List<HashMapList> getHashMapList() {
            return hashMapList;
        }

        /**
         * 分页信息
         */
        public static class Page {

            /**
             * A primitive int, so it is 0 when absent; a loader that stops at page >= pages then
             * loads nothing more.
             */
            private int pages;

            public int getPages() {
                return pages;
            }
        }
    }

    /**
     * 一个课次
     */
    public static class HashMapList {

        private String courseAddress;
        /**
         * Free text, not a parsed date, so it is shown as sent.
         */
        private String courseTime;
        /**
         * Kept as a String id for the session.
         */
        private String courseNumCode;

        public String getCourseAddress() {
            return courseAddress;
        }

        public String getCourseTime() {
            return courseTime;
        }

        public String getCourseNumCode() {
            return courseNumCode;
        }
    }
}
