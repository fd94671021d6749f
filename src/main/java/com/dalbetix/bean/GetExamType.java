/*
 * Lists exam types as name and code pairs, read from the server's dictionary.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 考试类型列表。
 */
public class GetExamType {

    private String resultCode;
    /**
     * Null if absent; shown in the order received.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * 考试类型
     */
    public static class Result {

        private String dicName;
        /**
         * A String code, sent back as is; compare it with equals.
         */
        private String dicCode;

        public String getDicName() {
            return dicName;
        }

        public String getDicCode() {
            return dicCode;
        }
    }
}
