/*
 * Holds a task's grade sheet: a few numbers for the analysis, and one row per student with name,
 * student id and score.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 任务成绩列表和分析（getGradesList）。
 */
public class GetGradesList {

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

    /**
     * parse为成绩分析的四个数，scoreList为学生成绩
     */
    public static class Result {

        /**
         * Floats in a list; check its size before reading fixed positions, since a short list
         * throws on get.
         */
        private List<Float> parse;
        /**
         * Null when absent; empty when no one has a score yet.
         */
        private List<ScoreList> scoreList;

        public List<Float> getParse() {
            return parse;
        }

        public List<ScoreList> getScoreList() {
            return scoreList;
        }
    }

    /**
     * 一个学生的成绩
     */
    public static class ScoreList {

        private String name;
        private String studentId;
        /**
         * A String, so a blank or non-numeric score must be handled before it is parsed into a
         * number for stats.
         */
        private String score;

        public String getName() {
            return name;
        }

        public String getStudentId() {
            return studentId;
        }

        public String getScore() {
            return score;
        }
    }
}
