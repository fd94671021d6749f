/*
 * Gives one level of a category tree, such as industry, major or course, as name and id pairs; the
 * next level is fetched with an id from this one.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 行业、专业、课程等分类列表。
 */
public class GetCategory {

    private String resultCode;
    /**
     * A status field separate from resultCode.
     */
    private String resultNoLoginCode;
    /**
     * Null when absent; an empty list marks the last level.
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
     * 分类：pid作为下一级的parentId
     */
    public static class Result {

        private String dicName;
        /**
         * Kept as a String and passed back unchanged when asking for the next level.
         */
        private String pid;

        public String getDicName() {
            return dicName;
        }

        public String getPid() {
            return pid;
        }
    }
}
