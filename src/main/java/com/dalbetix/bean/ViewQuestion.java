/*
 * Holds a question's detail: a result code and one Result with its knowledge point, type, creator,
 * creation time, difficulty, stem, correct option and up to eight option texts, A through H.
 */
package com.dalbetix.bean;

/**
 * 题目详情。
 */
public class ViewQuestion {
    private String resultCode;
    private Result result;

    public String getResultCode() {
        return resultCode;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String knowledgeCName;
        private String knowledgeId;
        private String questionType;
        private String creater;
        private String createTime;
        /**
         * difficulty is kept as a String, not a number.
         */
        private String difficulty;
        private String questionContent;
        /**
         * correctOption is a String read as-is; this class never checks it against which option
         * fields hold text.
         */
        private String correctOption;
        /**
         * Eight fixed option slots; a question with fewer options leaves the later ones null when
         * they are never set.
         */
        private String optionA;
        private String optionB;
        private String optionC;
        private String optionD;
        private String optionE;
        private String optionF;
        private String optionG;
        private String optionH;

        public String getKnowledgeCName() {
            return knowledgeCName;
        }

        public String getKnowledgeId() {
            return knowledgeId;
        }

        public String getQuestionType() {
            return questionType;
        }

        public String getCreater() {
            return creater;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public String getCorrectOption() {
            return correctOption;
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
