/*
 * Holds the result code returned when a task is collected.
 */
package com.dalbetix.bean;

/**
 * 收任务的返回。
 */
public class TaskResult {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
