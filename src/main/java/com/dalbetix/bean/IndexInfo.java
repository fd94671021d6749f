/*
 * Carries the home screen data: a week of lessons split into seven day lists with their titles,
 * the week picker values, three counters, and per-class online counts. Each day list holds Course
 * objects. Because Course is an inner, non-static class, each one is tied to an IndexInfo
 * instance, which is what lets the home screen make blank Course slots through indexInfo.new
 * Course() and fill them with its setters.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 首页信息: 一周课表 (list1..list7 为周一到周日, 每天的课)、周次、统计数, 以及各班在线人数。
 */
public class IndexInfo {
    private String resultCode;
    /**
     * A second status field, read apart from resultCode.
     */
    private String resultNoLoginCode;
    /**
     * Null when the reply lacks it, so check before reading the schedule.
     */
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
        // 表头: 下标 1..7 为一周七天的标题
        private List<String> titles;
        /**
         * Each day has its own field, not a list of lists, so code that walks the week must name
         * all seven; an absent day stays null, not empty.
         */
        private List<Course> list1;
        private List<Course> list2;
        private List<Course> list3;
        private List<Course> list4;
        private List<Course> list5;
        private List<Course> list6;
        /**
         * Pairs with titles index 7; index 0 of titles has no day list to go with it.
         */
        private List<Course> list7;
        // 可选的周次, 如 "2024年10周"
        private List<String> weekNames;
        // 当前显示的周次
        private String yearWeek;
        /**
         * Three plain counters; as primitive ints they read 0 when absent, so 0 cannot tell "none"
         * apart from "not sent".
         */
        private int gradeCount;
        private int summaryCount;
        /**
         * An int count; nothing here limits its range.
         */
        private int courseHour;
        // 各班在线人数
        private List<OnlinePerson> onlinePerson;

        /**
         * Read titles.get(n) for day n, from 1 to 7; the list must hold at least eight items or
         * that call throws.
         */
        public List<String> getTitles() {
            return titles;
        }

        public List<Course> getList1() {
            return list1;
        }

        public List<Course> getList2() {
            return list2;
        }

        public List<Course> getList3() {
            return list3;
        }

        public List<Course> getList4() {
            return list4;
        }

        public List<Course> getList5() {
            return list5;
        }

        public List<Course> getList6() {
            return list6;
        }

        public List<Course> getList7() {
            return list7;
        }

        public List<String> getWeekNames() {
            return weekNames;
        }

        /**
         * Matches one entry of weekNames when the week is among the choices; nothing here checks
         * that.
         */
        public String getYearWeek() {
            return yearWeek;
        }

        public int getGradeCount() {
            return gradeCount;
        }

        public int getSummaryCount() {
            return summaryCount;
        }

        public int getCourseHour() {
            return courseHour;
        }

        public List<OnlinePerson> getOnlinePerson() {
            return onlinePerson;
        }
    }

    /**
     * 课表中的一节课。非静态内部类: 首页用 indexInfo.new Course() 补空位。
     */
    public class Course {
        /**
         * Only setters for this and the other ids, so a filled-in slot can carry them to code that
         * reads the fields directly.
         */
        private String pid;
        private String courseId;
        private String courseName;
        private String classId;
        private String className;
        private String address;
        // 上课日期, 毫秒
        private long courseNumTime;
        /**
         * Begin and end times are kept as text, not parsed, so sorting them as strings works only
         * if they share one fixed format.
         */
        private String beginTime;
        private String endTime;

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public long getCourseNumTime() {
            return courseNumTime;
        }

        /**
         * Lets a placeholder slot carry a date so it sorts or shows in the right day.
         */
        public void setCourseNumTime(long courseNumTime) {
            this.courseNumTime = courseNumTime;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * 一个班的在线人数: onlineCount/classCount, 班级名为 grades + className。
     */
    public static class OnlinePerson {
        /**
         * Two ints from the reply, 0 when absent; a share such as onlineCount / classCount needs a
         * zero check and float math, since 3 / 40 in int math is 0.
         */
        private int onlineCount;
        private int classCount;
        /**
         * Both name parts may be null, so join them with care or "null" appears in the text.
         */
        private String grades;
        private String className;

        public int getOnlineCount() {
            return onlineCount;
        }

        public int getClassCount() {
            return classCount;
        }

        public String getGrades() {
            return grades;
        }

        public String getClassName() {
            return className;
        }
    }
}
