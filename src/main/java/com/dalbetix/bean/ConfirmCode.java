/*
 * Holds a reply reduced to its status code alone; any other data in the reply is dropped.
 */
package com.dalbetix.bean;

/**
 * 验证码校验、重置密码的返回，只看结果码。
 */
public class ConfirmCode {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
