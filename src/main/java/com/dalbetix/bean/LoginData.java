/*
 * Holds a result code and one inner Result with account name, token, avatar URL and account
 * source, and is Serializable so it can be written with Java serialization.
 */
package com.dalbetix.bean;

import java.io.Serializable;

public class LoginData implements Serializable {

    /**
     * Fixed version id; changing it makes previously serialized LoginData objects fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7545756497001617439L;


    private String resultCode;
    private Result result;

    public String getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public Result getResult() {
        return this.result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Non-static inner class: serializing a Result also writes its enclosing LoginData through the
     * hidden outer reference, which works only because LoginData is Serializable too.
     */
    public class Result implements Serializable {
        private String accountName;
        private String userToken;
        private String avatarUrl;
        private String accountSource;

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getAccountName() {
            return this.accountName;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getUserToken() {
            return this.userToken;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getAvatarUrl() {
            return this.avatarUrl;
        }

        public void setAccountSource(String accountSource) {
            this.accountSource = accountSource;
        }

        public String getAccountSource() {
            return this.accountSource;
        }

    }

}
