/*
 * Wraps a class picker reply: two status codes plus a list of entries, each with an id code and
 * three name parts that are joined for display.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 班级选择列表。
 */
public class ClassSelect {

    private String resultCode;
    /**
     * A second status field next to resultCode, read on its own; the two are not merged here.
     */
    private String resultNoLoginCode;
    /**
     * Null if the reply has no list; an empty list means there are no classes to pick.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultNoLoginCode() {
        return resultNoLoginCode;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * 班级：code为班级id，ext2+ext1+name拼成显示名
     */
    public static class Result {

        private String code;
        private String name;
        /**
         * Any of the name parts can be null when absent, so joining them needs a null check, or
         * the text "null" shows up in the name.
         */
        private String ext1;
        private String ext2;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getExt1() {
            return ext1;
        }

        public String getExt2() {
            return ext2;
        }
    }
}
