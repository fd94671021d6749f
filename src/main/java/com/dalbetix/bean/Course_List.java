/*
 * Holds one page of the course list: the total page count and one entry per course with its id,
 * name, creator and two picture fields.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 云课堂课程列表（分页）。
 */
public class Course_List {

    private String resultCode;
    /**
     * A single object wrapping the page; null if the reply lacks it.
     */
    private Result result;

    public String getResultCode() {
        return resultCode;
    }

    public Result getResult() {
        return result;
    }

    /**
     * 课程列表的一页
     */
    public static class Result {

        private Page page;
        /**
         * Only the entries of the page asked for; a loader appends each page to what it already
         * shows.
         */
        private List<CourseInfoList> courseInfoList;

        public Page getPage() {
            return page;
        }

        public List<CourseInfoList> getCourseInfoList() {
            return courseInfoList;
        }

        /**
         * 分页信息
         */
        public static class Page {

            /**
             * A primitive int that is 0 when absent, so a check such as page < pages stops right
             * away when nothing came back.
             */
            private int pages;

            public int getPages() {
                return pages;
            }
        }
    }

    /**
     * 一门课程：pic1为封面，pic3为列表缩略图
     */
    public static class CourseInfoList {

        /**
         * Kept as a String and used as the key for later course calls.
         */
        private String courseId;
        private String courseName;
        private String pic1;
        private String pic3;
        /**
         * Spelled as in the reply; renaming it would stop the value from being filled in.
         */
        private String creater;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getPic1() {
            return pic1;
        }

        public String getPic3() {
            return pic3;
        }

        public String getCreater() {
            return creater;
        }
    }
}
