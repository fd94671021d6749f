/*
 * Holds the result code returned after saving a review.
 */
package com.dalbetix.bean;

/**
 * 保存点评的返回。
 */
public class Save {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
