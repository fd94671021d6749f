/*
 * Gives one level of the knowledge-point tree (module, chapter or point) as entries with a name,
 * an id for the next level and a code.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 知识点层级列表。
 */
public class GetKnowledges {

    private String resultCode;
    /**
     * Null when absent; order as received.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * 模块、章节或知识点
     */
    public static class Result {

        private String name;
        /**
         * The id used to fetch the level below.
         */
        private String pid;
        /**
         * A separate code from pid; the two are not interchangeable.
         */
        private String knowledgeCode;

        public String getName() {
            return name;
        }

        public String getPid() {
            return pid;
        }

        public String getKnowledgeCode() {
            return knowledgeCode;
        }
    }
}
