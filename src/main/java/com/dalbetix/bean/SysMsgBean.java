/*
 * Reply with a resultCode and a list of message types, each with its name and a num string.
 */
package com.dalbetix.bean;

import java.util.List;

public class SysMsgBean {
    public String resultCode;

    public List<Result> result;
    public class Result {
        public String messageType;
        public String messageTypeName;
        public String num;
    }
}
