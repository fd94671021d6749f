/*
 * Reply with a resultCode and one Result. The Result holds two int values, yesNo and noNo, and two
 * name strings, yesName and noName, paired by their prefix. The values are stored as received and
 * nothing checks the pairs against each other; both ints read 0 until they are set.
 */
package com.dalbetix.bean;

public class UnCommitted {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so code outside builds one as unCommitted.new Result().
     */
    public class Result{

        private int yesNo;
        private String noName;
        private int noNo;
        private String yesName;

        public int getYesNo() {
            return yesNo;
        }

        public void setYesNo(int yesNo) {
            this.yesNo = yesNo;
        }

        public String getNoName() {
            return noName;
        }

        public void setNoName(String noName) {
            this.noName = noName;
        }

        public int getNoNo() {
            return noNo;
        }

        public void setNoNo(int noNo) {
            this.noNo = noNo;
        }

        public String getYesName() {
            return yesName;
        }

        public void setYesName(String yesName) {
            this.yesName = yesName;
        }
    }
}
