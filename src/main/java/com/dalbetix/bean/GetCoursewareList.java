/*
 * Describes a paged courseware listing: a result code, a message and a second code at the top, and
 * one inner Result holding a Page and two lists of CoursewareList entries. Result, CoursewareList
 * and Page are nested non-static classes, so each must be created through an instance of the class
 * around it. Data flows in and out only through getters and setters that store or return
 * references unchanged. The accessor names for the two lists are crossed with their field names,
 * so callers must pick the accessor by the field they want, not by its name.
 */
package com.dalbetix.bean;

import java.util.List;

public class GetCoursewareList {

    private String resultMsg;
    private String resultNoLoginCode;
    private String resultCode;
    private Result result;

    public String getResultMsg() {
        return this.resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultNoLoginCode() {
        return this.resultNoLoginCode;
    }

    public void setResultNoLoginCode(String resultNoLoginCode) {
        this.resultNoLoginCode = resultNoLoginCode;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public Result getResult() {
        return this.result;
    }

    public void setResult(Result result) {
        this.result = result;
    }


    /**
     * Container for paging data and the two courseware lists; it adds no logic beyond its
     * accessors.
     */
    public class Result {




        /**
         * One courseware or exam entry; it carries the fields of
         * CoursewareListByCourseNumId.Result plus exam fields such as paper name, answer mode and
         * times, all as strings.
         */
        public class CoursewareList
        {

            private String coursewareName;
            private String coursewareType;
            private String url;
            private String coursewareState;
            /**
             * pid is a string here, so compare ids with equals, not ==.
             */
            private String pid;

            private String imgUrl;
            private String taskStatu;
            /**
             * isEncryption and encryptionFileId are stored independently; nothing keeps them
             * consistent.
             */
            private String isEncryption;
            private String encryptionFileId;
            private String coursewareTypeName;
            private String imgCount;
            private String answerMode;
            /**
             * Exam times are raw strings; nothing here parses them or compares the two.
             */
            private String examinationEndTime;
            private String examinationTime;
            private String paperName;
            private String questionType;
            /**
             * stateCode, status and coursewareState are three separate strings set independently;
             * none is derived from another.
             */
            private String stateCode;
            private String status;
            /**
             * updateTime is kept as received text; no date parsing or time-zone handling happens
             * here.
             */
            private String updateTime;

            public String getIsEncryption() {
                return this.isEncryption;
            }

            public void setIsEncryption(String isEncryption) {
                this.isEncryption = isEncryption;
            }

            public String getEncryptionFileId() {
                return this.encryptionFileId;
            }

            public void setEncryptionFileId(String encryptionFileId) {
                this.encryptionFileId = encryptionFileId;
            }

            public String getCoursewareTypeName() {
                return this.coursewareTypeName;
            }

            public void setCoursewareTypeName(String coursewareTypeName) {
                this.coursewareTypeName = coursewareTypeName;
            }

            public String getImgCount() {
                return this.imgCount;
            }

            public void setImgCount(String imgCount) {
                this.imgCount = imgCount;
            }

            public String getTaskStatu() {
                return this.taskStatu;
            }

            public void setTaskStatu(String taskStatu) {
                this.taskStatu = taskStatu;
            }

            public String getImgUrl() {
                return this.imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getAnswerMode() {
                return this.answerMode;
            }

            public void setAnswerMode(String answerMode) {
                this.answerMode = answerMode;
            }

            public String getExaminationEndTime() {
                return this.examinationEndTime;
            }

            public void setExaminationEndTime(String examinationEndTime) {
                this.examinationEndTime = examinationEndTime;
            }

            public String getExaminationTime() {
                return this.examinationTime;
            }

            public void setExaminationTime(String examinationTime) {
                this.examinationTime = examinationTime;
            }

            public String getPaperName() {
                return this.paperName;
            }

            public void setPaperName(String paperName) {
                this.paperName = paperName;
            }

            public String getQuestionType() {
                return this.questionType;
            }

            public void setQuestionType(String questionType) {
                this.questionType = questionType;
            }

            public String getStateCode() {
                return this.stateCode;
            }

            public void setStateCode(String stateCode) {
                this.stateCode = stateCode;
            }

            public String getStatus() {
                return this.status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getUpdateTime() {
                return this.updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getCoursewareType() {
                return this.coursewareType;
            }

            public void setCoursewareType(String coursewareType) {
                this.coursewareType = coursewareType;
            }

            public String getCoursewareName() {
                return this.coursewareName;
            }

            public void setCoursewareName(String coursewareName) {
                this.coursewareName = coursewareName;
            }

            public String getCoursewareState() {
                return this.coursewareState;
            }

            public void setCoursewareState(String coursewareState) {
                this.coursewareState = coursewareState;
            }

            public String getPid() {
                return this.pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }


            public String getUrl() {
                return this.url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }


        /**
         * Stays null until setPage is called; callers reading paging totals must check for that.
         */
        private Page page;
        /**
         * Read through getCoursewareListY and written through setCoursewareListY, not through the
         * accessors named getCoursewareList.
         */
        private List<CoursewareList> coursewareList;
        /**
         * Read and written through getCoursewareList and setCoursewareList; for example,
         * setCoursewareList(a) followed by getCoursewareListY() returns the other list, not a.
         */
        private List<CoursewareList> coursewareBOList;

        public Page getPage() {
            return this.page;
        }

        public void setPage(Page page) {
            this.page = page;
        }

        /**
         * Returns coursewareBOList, so it only sees what setCoursewareList stored.
         */
        public List<CoursewareList> getCoursewareList() {
            return this.coursewareBOList;
        }


        /**
         * Returns the coursewareList field; it is the only getter that reaches it.
         */
        public  List<CoursewareList> getCoursewareListY() {
            return this.coursewareList;
        }

        /**
         * Writes the coursewareList field; it is the only setter that does.
         */
        public void setCoursewareListY(List<CoursewareList> coursewareList) {
            this.coursewareList = coursewareList;
        }

        /**
         * Stores into coursewareBOList, matching getCoursewareList but not getCoursewareListY.
         */
        public void setCoursewareList(List<CoursewareList> coursewareList) {
            this.coursewareBOList = coursewareList;
        }


        /**
         * Paging counters are kept as ints, so unset values read as 0; no method checks that
         * pageIndex stays within pages or recomputes pages from totalRec and pageSize.
         */
        public class Page {
            private int totalRec;
            private int pages;
            private int pageSize;
            private int pageIndex;

            public int getTotalRec() {
                return this.totalRec;
            }

            public void setTotalRec(int totalRec) {
                this.totalRec = totalRec;
            }

            public int getPages() {
                return this.pages;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public int getPageSize() {
                return this.pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getPageIndex() {
                return this.pageIndex;
            }

            public void setPageIndex(int pageIndex) {
                this.pageIndex = pageIndex;
            }
        }






    }


}
