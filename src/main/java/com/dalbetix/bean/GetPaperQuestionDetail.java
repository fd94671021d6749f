/*
 * Lists the questions on one paper, each with a type code, its text, and up to eight options.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 试卷的试题列表。
 */
public class GetPaperQuestionDetail {

    private String resultCode;
    /**
     * Order is as sent, which is the order questions are shown.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * 一道试题：questionType为题型代码，questionContent可为HTML
     */
    public static class Result {

        /**
         * A String code; branch on it with equals, so no int parsing is needed.
         */
        private String questionType;
        /**
         * Since it may hold HTML, show it through an HTML-aware view, not as plain text.
         */
        private String questionContent;
        /**
         * Options A to H are separate fields, not a list; a question with fewer options leaves the
         * rest null, so skip nulls when building choices.
         */
        private String optionA;
        private String optionB;
        private String optionC;
        private String optionD;
        private String optionE;
        private String optionF;
        private String optionG;
        /**
         * The last option slot; there is no ninth, so a question with more options cannot be held
         * here.
         */
        private String optionH;

        public String getQuestionType() {
            return questionType;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public String getOptionA() {
            return optionA;
        }

        public String getOptionB() {
            return optionB;
        }

        public String getOptionC() {
            return optionC;
        }

        public String getOptionD() {
            return optionD;
        }

        public String getOptionE() {
            return optionE;
        }

        public String getOptionF() {
            return optionF;
        }

        public String getOptionG() {
            return optionG;
        }

        public String getOptionH() {
            return optionH;
        }
    }
}
