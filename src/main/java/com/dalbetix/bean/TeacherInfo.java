/*
 * Holds a teacher's profile response: a result code plus one Result with account, name, sex,
 * email, phone and head portrait, all plain Strings read through getters.
 */
package com.dalbetix.bean;

/**
 * 教师个人信息。
 */
public class TeacherInfo {
    private String resultCode;
    private Result result;

    public String getResultCode() {
        return resultCode;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String account;
        private String name;
        /**
         * sex is a free String, not an enum, so any value passes through as given.
         */
        private String sex;
        private String email;
        private String tel;
        private String headPortrait;

        public String getAccount() {
            return account;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getEmail() {
            return email;
        }

        public String getTel() {
            return tel;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }
    }
}
