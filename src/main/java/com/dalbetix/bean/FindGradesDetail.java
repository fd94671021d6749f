/*
 * Holds a string result code and one inner Result with a graded record's ids, path, answers and
 * text content. Accessors only store and return references; no field is validated or derived from
 * another.
 */
package com.dalbetix.bean;

public class FindGradesDetail {

    private String resultCode;
    private Result result;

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
     * Inner, non-static class: instances need an enclosing FindGradesDetail and are created as
     * outer.new Result().
     */
    public class Result {
        private String studentGradesId;
        private String accessPath;
        /**
         * Unlike the string ids, pid is an int, so an unset value reads as 0 rather than null.
         */
        private int pid;
        /**
         * Error answers are kept as one string; any splitting into separate answers is left to the
         * caller.
         */
        private String errorAnswers;
        private String evaluateContent;
        private String videoContent;


        public String getEvaluateContent() {
            return this.evaluateContent;
        }

        public void setEvaluateContent(String evaluateContent) {
            this.evaluateContent = evaluateContent;
        }

        public String getVideoContent() {
            return this.videoContent;
        }

        public void setVideoContent(String videoContent) {
            this.videoContent = videoContent;
        }

        /**
         * These two fields are declared after the methods above but belong to the same Result;
         * questionContentStr is set separately and is never computed from questionContent.
         */
        private String questionContent;
        private String questionContentStr;

        public int getPid() {
            return this.pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getStudentGradesId() {
            return this.studentGradesId;
        }

        public void setStudentGradesId(String studentGradesId) {
            this.studentGradesId = studentGradesId;
        }

        public String getErrorAnswers() {
            return this.errorAnswers;
        }

        public void setErrorAnswers(String errorAnswers) {
            this.errorAnswers = errorAnswers;
        }

        public String getAccessPath() {
            return this.accessPath;
        }

        public void setAccessPath(String accessPath) {
            this.accessPath = accessPath;
        }

        public String getQuestionContent() {
            return this.questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public String getQuestionContentStr() {
            return this.questionContentStr;
        }

        public void setQuestionContentStr(String questionContentStr) {
            this.questionContentStr = questionContentStr;
        }
    }
}
