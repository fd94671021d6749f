/*
 * Holds the dictionary items, such as courseware or question types, as a result code plus a list
 * of name and code pairs read through getters.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 数据字典项 (课件类型、题型等)。
 */
public class SelectDictionarys {
    private String resultCode;
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * One dictionary item: the name to show and the code that goes with it.
     */
    public static class Result {
        private String dicName;
        private String dicCode;

        public String getDicName() {
            return dicName;
        }

        public String getDicCode() {
            return dicCode;
        }
    }
}
