/*
 * Holds the result code and destination of a verification-code send.
 */
package com.dalbetix.bean;

/**
 * 发送验证码的返回: result 为验证码发往的手机号或邮箱。
 */
public class VCode {
    private String resultCode;
    private String result;

    public String getResultCode() {
        return resultCode;
    }

    public String getResult() {
        return result;
    }
}
