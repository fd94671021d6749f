/*
 * Models a paged task list reply. It holds resultMsg, resultNoLoginCode and resultCode strings
 * plus a single Result, which pairs a Page of paging numbers with a list of TaskListList entries.
 * Each entry describes one paper with its pid, assessment, paper type, name, id and state,
 * question type and course number, all kept as strings. The classes only store and return values:
 * the paging figures are not derived from the list and are not checked against it.
 */
package com.dalbetix.bean;

import java.util.List;

public class TaskList {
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

    /**
     * Here result is a single object, not a list as in SubjectList; the rows sit one level down,
     * in result.taskListList.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result{
        private Page page;

        public Page getPage() {
            return page;
        }

        public void setPage(Page page) {
            this.page = page;
        }

        private List<TaskListList> taskListList;

        public List<TaskListList> getTaskListList() {
            return taskListList;
        }

        public void setTaskListList(List<TaskListList> taskListList) {
            this.taskListList = taskListList;
        }

        /**
         * TaskListList is an inner class of the inner class Result, so creating one by hand needs
         * both enclosing objects: first taskList.new Result(), then result.new TaskListList(). pid
         * is a String here, while StudentsGradesDetail and SubjectList store pid as an int.
         */
        public class TaskListList{

            private String questionType;
            private String courseNum;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getAssesment() {
                return assesment;
            }

            public void setAssesment(String assesment) {
                this.assesment = assesment;
            }

            private String pid;
            private String assesment;
            private String paperType;
            private String paperName;
            private String textPaperId;
            private String paperState;

            public String getPaperType() {
                return paperType;
            }

            public void setPaperType(String paperType) {
                this.paperType = paperType;
            }

            public String getPaperName() {
                return paperName;
            }

            public void setPaperName(String paperName) {
                this.paperName = paperName;
            }

            public String getTextPaperId() {
                return textPaperId;
            }

            public void setTextPaperId(String textPaperId) {
                this.textPaperId = textPaperId;
            }

            public String getQuestionType() {
                return questionType;
            }

            public void setQuestionType(String questionType) {
                this.questionType = questionType;
            }

            public String getCourseNum() {
                return courseNum;
            }

            public void setCourseNum(String courseNum) {
                this.courseNum = courseNum;
            }

            public String getPaperState() {
                return paperState;
            }

            public void setPaperState(String paperState) {
                this.paperState = paperState;
            }
        }

        /**
         * All four paging fields are ints that read 0 until they are set. Page stores them as
         * received: it neither computes pages from totalRec and pageSize nor keeps pageIndex
         * within range, so a caller that divides by pageSize must handle 0.
         */
        public class Page{

            private int totalRec;
            private int pages;
            private int pageSize;
            private int pageIndex;

            public int getTotalRec() {
                return totalRec;
            }

            public void setTotalRec(int totalRec) {
                this.totalRec = totalRec;
            }

            public int getPages() {
                return pages;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getPageIndex() {
                return pageIndex;
            }

            public void setPageIndex(int pageIndex) {
                this.pageIndex = pageIndex;
            }
        }
    }
}
