/*
 * Gives a course's table of contents as one flat list, in which each entry names its level and
 * parent, so a tree is rebuilt by matching ids.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 课程目录（getCourseCatalogByCourseId）。
 */
public class CourseCatalog {

    private String resultCode;
    /**
     * Entries of all levels share this single list; the nesting is not in the structure but only
     * in level and parentId.
     */
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * 目录项：level为2、3、4三层，parentId指向上一层的courseCatalog；flag标记最后打开的一项（界面状态）
     */
    public static class Result {

        /**
         * Kept as a String, so compare it with "2", "3" or "4" and not as an int.
         */
        private String level;
        /**
         * The id that child entries put in their parentId; a level-2 entry's own parentId points
         * outside this list.
         */
        private String courseCatalog;
        private String parentId;
        private String name;
        private String coursewareDesc;
        private String coursewareUrl;
        private String coursewareType;
        private String practiceTextPaperId;
        /**
         * Kept as a String flag, not a boolean, so test it by text value.
         */
        private String isEncryption;
        private String encryptionFileId;
        /**
         * A primitive boolean, so it is false until set, including when the reply has no such
         * field.
         */
        private boolean flag;

        public String getLevel() {
            return level;
        }

        public String getCourseCatalog() {
            return courseCatalog;
        }

        public String getParentId() {
            return parentId;
        }

        public String getName() {
            return name;
        }

        public String getCoursewareDesc() {
            return coursewareDesc;
        }

        public String getCoursewareUrl() {
            return coursewareUrl;
        }

        public String getCoursewareType() {
            return coursewareType;
        }

        public String getPracticeTextPaperId() {
            return practiceTextPaperId;
        }

        public String getIsEncryption() {
            return isEncryption;
        }

        public String getEncryptionFileId() {
            return encryptionFileId;
        }

        public boolean isFlag() {
            return flag;
        }

        /**
         * The only setter in this class; it lets a screen mark one entry in place without
         * rebuilding the list, so clear the old entry's flag to keep just one marked.
         */
        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
