/*
 * Models a subject list reply: three status strings (resultMsg, resultNoLoginCode and resultCode)
 * and a list of Result rows. Each row holds a course number and name, a task id and name, a paper
 * name, a submit name and an int pid. Getters return the stored references unchanged, so every
 * caller shares the same list object. Nothing is validated: unset strings are null and unset ints
 * are 0.
 */
package com.dalbetix.bean;

import java.util.List;

public class SubjectList {
    private String resultMsg;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    private String resultNoLoginCode;

    public String getResultNoLoginCode() {
        return resultNoLoginCode;
    }

    public void setResultNoLoginCode(String resultNoLoginCode) {
        this.resultNoLoginCode = resultNoLoginCode;
    }

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so code outside creates one as subjectList.new Result(). Its
     * courseNum is an int, whereas TaskList's TaskListList keeps courseNum as a String, so a value
     * moved between the two must be converted.
     */
    public class Result{

        private int courseNum;
        private String courseName;
        private String taskId;
        private String taskName;
        private String paperName;
        private String submitName;

        public int getCourseNum() {
            return courseNum;
        }

        private int pid;

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public void setCourseNum(int courseNum) {
            this.courseNum = courseNum;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public String getSubmitName() {
            return submitName;
        }

        public void setSubmitName(String submitName) {
            this.submitName = submitName;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }


        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }
    }
}
