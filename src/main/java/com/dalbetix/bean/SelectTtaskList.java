/*
 * Holds the task list used for grade queries: a result code plus entries that pair a task id with
 * its paper name, both kept as Strings.
 */
package com.dalbetix.bean;

import java.util.List;

/**
 * 成绩查询用的任务列表: pid 为任务 id。
 */
public class SelectTtaskList {
    private String resultCode;
    private List<Result> result;

    public String getResultCode() {
        return resultCode;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String pid;
        private String paperName;

        public String getPid() {
            return pid;
        }

        public String getPaperName() {
            return paperName;
        }
    }
}
