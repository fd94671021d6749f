/*
 * Delegates to MD5Util.MD5, so both return the same lowercase hex digest.
 */
package com.dalbetix.utils;

public class MD5Encoder {

    /**
     * 与 MD5Util.MD5 相同的结果
     */
    public static String GetMD5Code(String s) {
        return MD5Util.MD5(s);
    }
}
