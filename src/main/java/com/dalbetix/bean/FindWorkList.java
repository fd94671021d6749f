/*
 * Lists practical-work papers, each with its name, description and a nested list of the students'
 * submissions, which hold a video link and a review text.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 实操作业列表及学生作答。
 */
public class FindWorkList {

    private String resultCode;
    private String resultNoLoginCode;
    /**
     * One entry per paper; the submissions sit inside each entry, not beside it.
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
     * 一份实操试卷
     */
    public static class Result {

        private String paperName;
        /**
         * A second name beside paperName; both are plain text read as sent.
         */
        private String submitName;
        private String desc;
        /**
         * Null or empty when no student has handed in, so guard it before counting.
         */
        private List<StudentsGradeslist> studentsGradeslist;

        public String getPaperName() {
            return paperName;
        }

        public String getSubmitName() {
            return submitName;
        }

        public String getDesc() {
            return desc;
        }

        public List<StudentsGradeslist> getStudentsGradeslist() {
            return studentsGradeslist;
        }

        /**
         * 一个学生的作答：pid为成绩明细id
         */
        public static class StudentsGradeslist {

            /**
             * Spelled as in the reply; the field name must match for the value to be filled in.
             */
            private String creater;
            /**
             * May be null when a submission has no video, so check it before playing.
             */
            private String videoUrl;
            /**
             * An int, unlike most ids here, so it is 0 when absent; callers passing it on should
             * treat 0 as missing.
             */
            private int pid;
            /**
             * Review text, which may be empty if not yet reviewed; it is shown apart from
             * videoContent.
             */
            private String evaluateContent;
            private String videoContent;

            public String getCreater() {
                return creater;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public int getPid() {
                return pid;
            }

            public String getEvaluateContent() {
                return evaluateContent;
            }

            public String getVideoContent() {
                return videoContent;
            }
        }
    }
}
