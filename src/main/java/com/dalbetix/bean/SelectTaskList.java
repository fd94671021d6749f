/*
 * Holds the result code returned when a task is published.
 */
package com.dalbetix.bean;

/**
 * 发布任务的返回。
 */
public class SelectTaskList {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
