/*
 * Wraps a result code, a message, a second code and a list of courseware entries, each held in the
 * inner Result class. Every field is private and reached only through a plain getter and setter
 * pair that stores or returns the reference as given, with no checks, copying or defaults. All
 * values, including counts and flags, are kept as strings, so callers must parse or compare them
 * themselves.
 */
package com.dalbetix.bean;

import java.util.List;

public class CoursewareListByCourseNumId {

    private String resultMsg;
    private String resultNoLoginCode;
    /**
     * The list reference is stored and returned as is, so it is null until set, and changes made
     * through getResult show up in this object.
     */
    private List<Result> result;
    private String resultCode;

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

    public List<Result> getResult() {
        return this.result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public String getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * One courseware entry. As a non-static inner class it keeps a reference to its enclosing
     * object, so code outside must create it with outer.new Result().
     */
    public class Result {


        private String coursewareName;
        private String coursewareType;
        private String url;
        private String imgUrl;
        private String taskStatu;
        /**
         * The flag and the file id are kept side by side as strings; nothing here ties one to the
         * other, so setting one never changes the other.
         */
        private String isEncryption;
        private String encryptionFileId;
        private String coursewareTypeName;
        private String coursewareState;
        private String pid;
        /**
         * The image count is a string, not a number; callers parsing it must handle null and
         * non-numeric text.
         */
        private String imgCount;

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

        public String getPid() {
            return this.pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getCoursewareState() {
            return this.coursewareState;
        }

        public void setCoursewareState(String coursewareState) {
            this.coursewareState = coursewareState;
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

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
