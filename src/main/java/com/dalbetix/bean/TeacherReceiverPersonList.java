/*
 * Holds one page of the recipients of a sent message: a result code, then a Result with the
 * recipients' name and account entries and a Page giving the page count.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 一条已发送消息的接收人 (分页)。
 */
public class TeacherReceiverPersonList {
    private String resultCode;
    private Result result;

    public String getResultCode() {
        return resultCode;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<HashMapList> hashMapList;
        private Page page;

        public List<HashMapList> getHashMapList() {
            return hashMapList;
        }

        public Page getPage() {
            return page;
        }

        /**
         * One recipient: account to identify them, name to show.
         */
        public static class HashMapList {
            private String name;
            private String account;

            public String getName() {
                return name;
            }

            public String getAccount() {
                return account;
            }
        }

        /**
         * 分页信息: pages 为总页数。
         */
        public static class Page {
            /**
             * pages is a primitive int, so it reads 0 when never set.
             */
            private int pages;

            public int getPages() {
                return pages;
            }
        }
    }
}
