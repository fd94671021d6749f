package com.dalbetix.bean;

import java.util.List;

public class MsQeeBean {

    public String resultCode;

    /**
     * Result here resolves to com.dalbetix.bean.Result, the top-level class in this package.
     */
    public List<Result> result;

}
