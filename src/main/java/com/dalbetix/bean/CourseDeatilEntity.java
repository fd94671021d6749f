/*
 * Holds one course's details in an inner Result object beside a string result code, all as public
 * mutable fields.
 */
package com.dalbetix.bean;

public class CourseDeatilEntity {


    public Result result;
    public String resultCode;


    public class Result
    {

        public int courseId;
        public String courseName;
        public int courseNum;
        public String address;
        public String courseDesc;
        public String courseTeacher;
        public String examType;
        public String courseNumTime;
    }

}
