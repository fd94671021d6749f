/*
 * Status-only reply with no payload: resultMsg, resultNoLoginCode and resultCode strings, each
 * null until set. A caller learns the outcome only from these three values.
 */
package com.dalbetix.bean;

public class UserAcessMode {
    private String resultMsg;

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    private String resultNoLoginCode;

    public String getResultNoLoginCode() {
        return resultNoLoginCode;
    }

    public void setResultNoLoginCode(String resultNoLoginCode) {
        this.resultNoLoginCode = resultNoLoginCode;
    }

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
