/*
 * Lists task modes as pairs of a shown name and a code sent back to the server.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 任务模式列表。
 */
public class GetExamMode {

    private String resultCode;
    /**
     * Order is as sent; pick by modeId, not by position, since nothing fixes the order.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * 任务模式：modeId提交服务器用（如"02"为考核）
     */
    public static class Result {

        private String examName;
        /**
         * A String code, so compare it with equals against values such as "02"; a leading zero
         * would be lost as a number.
         */
        private String modeId;

        public String getExamName() {
            return examName;
        }

        public String getModeId() {
            return modeId;
        }
    }
}
