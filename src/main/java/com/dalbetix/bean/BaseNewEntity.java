/*
 * Holds a reply that carries only a status code and one line of result text, with no nested
 * payload.
 */
package com.dalbetix.bean;

/**
 * 只带结果码和结果文字的通用返回（如修改密码）。
 */
public class BaseNewEntity {

    /**
     * There are no setters, so this value is only whatever was put in when the object was built
     * from the reply.
     */
    private String resultCode;
    private String result;

    public String getResultCode() {
        return resultCode;
    }

    public String getResult() {
        return result;
    }
}
