/*
 * Describes a course backup record: a result code, a message and a second code at the top, with
 * one inner Result that holds schedule, teacher and teaching-content strings plus courseware
 * items, a basic-info object and a task list. CoursewareList, CourseBackupBasicVO and TaskList are
 * nested inside Result, so each needs a Result instance to be created, and Result needs a
 * SelectCourseBackUpInfo. Every accessor only stores or returns a reference, with no checks,
 * copying or conversion. Most values, times and counts included, are strings; only
 * CourseBackupBasicVO keeps totalTime and courseNum as ints.
 */
package com.dalbetix.bean;

import java.util.List;

public class SelectCourseBackUpInfo {
    private String resultMsg;
    private String resultNoLoginCode;
    private String resultCode;
    /**
     * Null until setResult is called; the nested getters below cannot be reached without checking
     * it.
     */
    private Result result;
    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultNoLoginCode() {
        return resultNoLoginCode;
    }

    public void setResultNoLoginCode(String resultNoLoginCode) {
        this.resultNoLoginCode = resultNoLoginCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Per-course detail; its fields are independent, so setting status, times or counts never
     * updates another field.
     */
    public class Result{

        /**
         * courseId is a string here, while CourseDeatilEntity keeps its course id as an int;
         * convert when moving ids between the two.
         */
        private String courseId;
        /**
         * address is kept as one string with no parsing into parts.
         */
        private String address;
        /**
         * assessType is a string; nothing ties it to the assessment field in CourseBackupBasicVO.
         */
        private String assessType;
        /**
         * The time fields from courseTime to startTime are raw strings; nothing parses them or
         * checks that endTime follows startTime.
         */
        private String courseTime;
        private String countTime;
        private String endTime;
        /**
         * filishCountTime and countTime are stored apart; no method derives one from the other or
         * compares them.
         */
        private String filishCountTime;
        private String planTime;
        private String startTime;
        /**
         * status is a free-form string with no check against known values.
         */
        private String status;
        /**
         * The three collection and object fields below stay null until their setters run; callers
         * must not assume empty lists.
         */
        private List<CoursewareList> coursewareList;
        private CourseBackupBasicVO courseBackupBasicVO;
        private List<TaskList> taskList;
        /**
         * teachingContent and teachingPoints are plain text fields, set independently of each
         * other.
         */
        private String teachingContent;
        /**
         * teacherName is stored as given; nothing trims or validates it.
         */
        private String teacherName;
        private String teachingPoints;
        /**
         * The eight teachingFrom fields are parallel strings with the same getter and setter
         * shape; adding another means adding a field plus its accessor pair by hand.
         */
        private String teachingFromJKKS;
        private String teachingFromSXKS;
        private String teachingFromTLJX;
        private String teachingFromLSYT;
        private String teachingFromSCSJ;
        private String teachingFromKZPX;
        private String teachingFromKCKZ;
        private String teachingFromQTKS;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseTime() {
            return courseTime;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getAssessType() {
            return assessType;
        }

        public void setAssessType(String assessType) {
            this.assessType = assessType;
        }

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        public String getFilishCountTime() {
            return filishCountTime;
        }

        public void setFilishCountTime(String filishCountTime) {
            this.filishCountTime = filishCountTime;
        }

        public String getCountTime() {
            return countTime;
        }

        public void setCountTime(String countTime) {
            this.countTime = countTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeachingContent() {
            return teachingContent;
        }

        public void setTeachingContent(String teachingContent) {
            this.teachingContent = teachingContent;
        }

        public String getTeachingPoints() {
            return teachingPoints;
        }

        public void setTeachingPoints(String teachingPoints) {
            this.teachingPoints = teachingPoints;
        }

        public String getTeachingFromJKKS() {
            return teachingFromJKKS;
        }

        public void setTeachingFromJKKS(String teachingFromJKKS) {
            this.teachingFromJKKS = teachingFromJKKS;
        }

        public String getTeachingFromSXKS() {
            return teachingFromSXKS;
        }

        public void setTeachingFromSXKS(String teachingFromSXKS) {
            this.teachingFromSXKS = teachingFromSXKS;
        }

        public String getTeachingFromTLJX() {
            return teachingFromTLJX;
        }

        public void setTeachingFromTLJX(String teachingFromTLJX) {
            this.teachingFromTLJX = teachingFromTLJX;
        }

        public String getTeachingFromLSYT() {
            return teachingFromLSYT;
        }

        public void setTeachingFromLSYT(String teachingFromLSYT) {
            this.teachingFromLSYT = teachingFromLSYT;
        }

        public String getTeachingFromSCSJ() {
            return teachingFromSCSJ;
        }

        public void setTeachingFromSCSJ(String teachingFromSCSJ) {
            this.teachingFromSCSJ = teachingFromSCSJ;
        }

        public String getTeachingFromKZPX() {
            return teachingFromKZPX;
        }

        public void setTeachingFromKZPX(String teachingFromKZPX) {
            this.teachingFromKZPX = teachingFromKZPX;
        }

        public String getTeachingFromKCKZ() {
            return teachingFromKCKZ;
        }

        public void setTeachingFromKCKZ(String teachingFromKCKZ) {
            this.teachingFromKCKZ = teachingFromKCKZ;
        }

        public String getTeachingFromQTKS() {
            return teachingFromQTKS;
        }

        public void setTeachingFromQTKS(String teachingFromQTKS) {
            this.teachingFromQTKS = teachingFromQTKS;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this Result.
         */
        public List<CoursewareList> getCoursewareList() {
            return coursewareList;
        }

        /**
         * Stores the caller's list reference, so later changes the caller makes to it show through
         * getCoursewareList.
         */
        public void setCoursewareList(List<CoursewareList> coursewareList) {
            this.coursewareList = coursewareList;
        }

        /**
         * Returns the stored basic-info object, or null if setCourseBackupBasicVO was never
         * called.
         */
        public CourseBackupBasicVO getCourseBackupBasicVO() {
            return courseBackupBasicVO;
        }

        public void setCourseBackupBasicVO(CourseBackupBasicVO courseBackupBasicVO) {
            this.courseBackupBasicVO = courseBackupBasicVO;
        }

        /**
         * Returns the stored task list reference, or null if it was never set.
         */
        public List<TaskList> getTaskList() {
            return taskList;
        }

        /**
         * Stores the reference given, null included.
         */
        public void setTaskList(List<TaskList> taskList) {
            this.taskList = taskList;
        }

        /**
         * One courseware entry of this course, with the same fields as
         * CoursewareListByCourseNumId.Result but a separate type, so instances cannot be passed
         * between the two without copying.
         */
        public class CoursewareList{
           /**
            * pid is a string id in this entry; compare it with equals.
            */
           private String pid;
            private String coursewareName;
            private String coursewareType;
            private String url;
            private String coursewareState;
            private String imgUrl;
            private String taskStatu;
            /**
             * encryptionFileId and isEncryption are set independently; nothing links the id to the
             * flag.
             */
            private String encryptionFileId;
            private String isEncryption;

            private String coursewareTypeName;
            /**
             * imgCount is a string; callers parsing it need to handle null and non-numeric text.
             */
            private String imgCount;

            public String getIsEncryption() {
                return isEncryption;
            }

            public void setIsEncryption(String isEncryption) {
                this.isEncryption = isEncryption;
            }

            public String getEncryptionFileId() {
                return encryptionFileId;
            }

            public void setEncryptionFileId(String encryptionFileId) {
                this.encryptionFileId = encryptionFileId;
            }



            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getCoursewareState() {
                return coursewareState;
            }

            public void setCoursewareState(String coursewareState) {
                this.coursewareState = coursewareState;
            }

            public String getCoursewareTypeName() {
                return coursewareTypeName;
            }

            public void setCoursewareTypeName(String coursewareTypeName) {
                this.coursewareTypeName = coursewareTypeName;
            }

            public String getImgCount() {
                return imgCount;
            }

            public void setImgCount(String imgCount) {
                this.imgCount = imgCount;
            }

            public String getTaskStatu() {
                return taskStatu;
            }

            public void setTaskStatu(String taskStatu) {
                this.taskStatu = taskStatu;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getCoursewareType() {
                return coursewareType;
            }

            public void setCoursewareType(String coursewareType) {
                this.coursewareType = coursewareType;
            }

            public String getCoursewareName() {
                return coursewareName;
            }

            public void setCoursewareName(String coursewareName) {
                this.coursewareName = coursewareName;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Basic course figures; totalTime and courseNum are ints, so unset values read as 0 rather
         * than null.
         */
        public class CourseBackupBasicVO{
            private String courseNature;
            /**
             * Only the int fields can hold a count directly; each value is taken as given, with no
             * range check, so negative numbers are accepted.
             */
            private int totalTime;
            private int courseNum;
            /**
             * Spelled assessment here but assesment in TaskList; the two are separate fields with
             * separate accessors, so match the spelling when calling them.
             */
            private String assessment;


            public int getTotalTime() {
                return totalTime;
            }

            public void setTotalTime(int totalTime) {
                this.totalTime = totalTime;
            }

            public int getCourseNum() {
                return courseNum;
            }

            public void setCourseNum(int courseNum) {
                this.courseNum = courseNum;
            }

            public String getCourseNature() {
                return courseNature;
            }

            public void setCourseNature(String courseNature) {
                this.courseNature = courseNature;
            }

            public String getAssessment() {
                return assessment;
            }

            public void setAssessment(String assessment) {
                this.assessment = assessment;
            }
        }

        /**
         * One paper or task attached to the course; all its fields are strings, including
         * courseNum, which is an int in CourseBackupBasicVO.
         */
        public class TaskList{
            private String paperType;
            private String paperName;
            /**
             * textPaperId is a string id; compare it with equals rather than ==.
             */
            private String textPaperId;
            private String questionType;
            /**
             * courseNum here is text, so ordering by it sorts as strings: for example, "10" comes
             * before "9".
             */
            private String courseNum;
            private String assesment;
            /**
             * paperState is stored as given; no accessor checks it against a set of allowed
             * values.
             */
            private String paperState;

            /**
             * The getter and setter keep the assesment spelling of the field.
             */
            public String getAssesment() {
                return assesment;
            }

            public void setAssesment(String assesment) {
                this.assesment = assesment;
            }

            public String getPaperType() {
                return paperType;
            }

            public void setPaperType(String paperType) {
                this.paperType = paperType;
            }

            public String getPaperName() {
                return paperName;
            }

            public void setPaperName(String paperName) {
                this.paperName = paperName;
            }

            public String getTextPaperId() {
                return textPaperId;
            }

            public void setTextPaperId(String textPaperId) {
                this.textPaperId = textPaperId;
            }

            public String getQuestionType() {
                return questionType;
            }

            public void setQuestionType(String questionType) {
                this.questionType = questionType;
            }

            public String getCourseNum() {
                return courseNum;
            }

            public void setCourseNum(String courseNum) {
                this.courseNum = courseNum;
            }

            public String getPaperState() {
                return paperState;
            }

            public void setPaperState(String paperState) {
                this.paperState = paperState;
            }
        }


    }
}
