/*
 * Lists the user's tasks, each with its course, exam type, several time strings, status fields,
 * counts and names.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 我的任务列表。
 */
public class Result_Task_List {
    private String resultCode;
    /**
     * A single wrapper object; the task list sits one level down, so both levels need null checks.
     */
    private Result result;

    public String getResultCode() {
        return resultCode;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Null when absent; empty when the user has no tasks.
         */
        private List<TaskInfoList> taskInfoList;

        public List<TaskInfoList> getTaskInfoList() {
            return taskInfoList;
        }
    }

    public static class TaskInfoList {
        private String courseName;
        private String examType;
        /**
         * All time fields are plain strings, shown as sent; sorting or comparing them needs them
         * parsed first.
         */
        private String examStartTime;
        private String examEndTime;
        /**
         * Release and end times are separate from the exam start and end times; each pair is read
         * on its own.
         */
        private String releaseTime;
        private String endTime;
        /**
         * One of two status fields; examStatus and status are filled and read independently.
         */
        private String examStatus;
        /**
         * Counts kept as text; parse them before any math.
         */
        private String courseNum;
        private String textPaperNum;
        private String taskName;
        private String taskTypeName;
        /**
         * A second status string, separate from examStatus; which to show is up to the caller.
         */
        private String status;

        public String getCourseName() {
            return courseName;
        }

        public String getExamType() {
            return examType;
        }

        public String getExamStartTime() {
            return examStartTime;
        }

        public String getExamEndTime() {
            return examEndTime;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getExamStatus() {
            return examStatus;
        }

        public String getCourseNum() {
            return courseNum;
        }

        public String getTextPaperNum() {
            return textPaperNum;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskTypeName() {
            return taskTypeName;
        }

        public String getStatus() {
            return status;
        }
    }
}
