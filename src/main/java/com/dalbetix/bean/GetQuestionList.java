/*
 * Holds one page of a question bank: the questions with their int ids and text, and the total page
 * count, plus two status codes.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 题库列表 (私有题库 / 云课程题库), Gson 从服务器 JSON 解析。
 */
public class GetQuestionList {
    private String resultCode;
    /**
     * Read apart from resultCode; the two status values are independent.
     */
    private String resultNoLoginCode;
    private Result result;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultNoLoginCode() {
        return resultNoLoginCode;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Only the current page; a list screen adds each page onto what it already has.
         */
        private List<QuestionList> questionList;
        private Page page;

        public List<QuestionList> getQuestionList() {
            return questionList;
        }

        public Page getPage() {
            return page;
        }

        /**
         * 分页信息: pages 为总页数。
         */
        public static class Page {
            /**
             * A primitive int, 0 when absent, so a paging loop ends at once on an empty reply.
             */
            private int pages;

            public int getPages() {
                return pages;
            }
        }
    }

    /**
     * 一道题: questionId 作为 int 的 "pid" 传给详情页。
     */
    public static class QuestionList {
        /**
         * A primitive int, so an absent id reads as 0; treat 0 as no question.
         */
        private int questionId;
        /**
         * A text code beside the int id; the two are separate fields.
         */
        private String code;
        private String questionContent;

        public int getQuestionId() {
            return questionId;
        }

        public String getCode() {
            return code;
        }

        public String getQuestionContent() {
            return questionContent;
        }
    }
}
