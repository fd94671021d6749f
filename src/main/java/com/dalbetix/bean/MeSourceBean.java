/*
 * Holds a result code and a list of Result entries, each describing a class session with its own
 * list of CoursewareBOList items; all fields are public and mutable.
 */
package com.dalbetix.bean;

import java.util.List;

public class MeSourceBean
{

    public String resultCode;
    public List<Result> result;

    public class CoursewareBOList{
        public String coursewareName;
        public String coursewareType;
        public String coursewareTypevalue;
        public String isEncryption;


        public String encryptionFileId;
        public String pid;
        public String url;
    }

    public class Result{
        public String address;
        public String className;
        public String courseName;
        public String courseNumCode;
        public String courseNumTime;
        public String pid;
        public String url;
        /**
         * Null until filled; code reading it must check.
         */
        public List<CoursewareBOList> coursewareBOList;
    }



}
