/*
 * Holds one page of the user's test papers, each with an id, a name and a type code, plus the
 * total page count.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 我的试卷列表 (分页)。
 */
public class GetTextPaperList {
    private String resultCode;
    /**
     * A second status field, read apart from resultCode.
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
         * The current page only; paging screens append each page.
         */
        private List<TextPaperList> textPaperList;
        private Page page;

        public List<TextPaperList> getTextPaperList() {
            return textPaperList;
        }

        public Page getPage() {
            return page;
        }

        public static class TextPaperList {
            /**
             * A String id, unlike the int questionId in the question bank, so do not mix the two
             * types.
             */
            private String pid;
            private String paperName;
            /**
             * A type code kept as text; compare with equals.
             */
            private String questionType;

            public String getPid() {
                return pid;
            }

            public String getPaperName() {
                return paperName;
            }

            public String getQuestionType() {
                return questionType;
            }
        }

        /**
         * 分页信息: pages 为总页数。
         */
        public static class Page {
            /**
             * A primitive int, 0 when absent, which ends any paging loop at once.
             */
            private int pages;

            public int getPages() {
                return pages;
            }
        }
    }
}
