/*
 * Models the reply of a student grades detail request: a resultCode string and a list of Result
 * rows. Each row stores one question's content twice, as questionContent and questionContentStr,
 * plus an evaluation text, the wrong answers, an access path, an int pid and a studentGradesId
 * string. The class only stores what its setters receive and checks nothing, so the list or any
 * string may be null, and pid reads 0 until it is set.
 */
package com.dalbetix.bean;

import java.util.List;

public class StudentsGradesDetail {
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
     * Result is an inner, non-static class, so code outside a StudentsGradesDetail must create one
     * as outer.new Result(). Each instance keeps a reference to its enclosing object.
     */
    public class Result{

        private String evaluateContent;
        private int pid;
        private String studentGradesId;
        private String errorAnswers;
        private String accessPath;
        private String questionContent;
        private String questionContentStr;

        public String getEvaluateContent() {
            return evaluateContent;
        }

        public void setEvaluateContent(String evaluateContent) {
            this.evaluateContent = evaluateContent;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getStudentGradesId() {
            return studentGradesId;
        }

        public void setStudentGradesId(String studentGradesId) {
            this.studentGradesId = studentGradesId;
        }

        public String getErrorAnswers() {
            return errorAnswers;
        }

        public void setErrorAnswers(String errorAnswers) {
            this.errorAnswers = errorAnswers;
        }
        public String getAccessPath() {
            return accessPath;
        }

        public void setAccessPath(String accessPath) {
            this.accessPath = accessPath;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public String getQuestionContentStr() {
            return questionContentStr;
        }

        public void setQuestionContentStr(String questionContentStr) {
            this.questionContentStr = questionContentStr;
        }
    }
}
