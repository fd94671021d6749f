/*
 * Holds one page of a teacher's sent messages and the total page count. Each message item is
 * Serializable on its own, so a single item can be handed to another screen without the page that
 * holds it.
 */
package com.dalbetix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 教师已发送的消息 (分页)。
 */
public class ListTeacherMessage {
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

    public static class Result {
        /**
         * The current page's messages only; the list screen appends each page.
         */
        private List<HashMapList> hashMapList;
        private Page page;

        public List<HashMapList> getHashMapList() {
            return hashMapList;
        }

        public Page getPage() {
            return page;
        }

        /**
         * 分页信息: pages 为总页数。
         */
        public static class Page {
            /**
             * A primitive int that is 0 when absent, so paging stops at once.
             */
            private int pages;

            public int getPages() {
                return pages;
            }
        }
    }

    /**
     * 一条已发送的消息, 经 Intent 传给详情页, 故可序列化。
     */
    public static class HashMapList implements Serializable {
        /**
         * A fixed version id keeps stored or passed copies readable after fields are added or
         * removed; changing it makes older copies fail to load.
         */
        private static final long serialVersionUID = 1L;

        /**
         * All fields are Strings, so the whole item serializes with no extra work.
         */
        private String pid;
        private String title;
        private String content;
        /**
         * Date and time come as two separate strings and are shown side by side; neither is parsed
         * here.
         */
        private String sendDate;
        private String sendTime;

        public String getPid() {
            return pid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getSendDate() {
            return sendDate;
        }

        public String getSendTime() {
            return sendTime;
        }
    }
}
