/*
 * Holds the reply to a courseware preview request: a status code and one string.
 */
package com.dalbetix.bean;

/**
 * 课件预览: result 为预览地址。
 */
public class PreviewCourseware {
    private String resultCode;
    /**
     * Null when absent; check it before opening, or the viewer gets no address.
     */
    private String result;

    public String getResultCode() {
        return resultCode;
    }

    public String getResult() {
        return result;
    }
}
