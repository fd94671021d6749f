/*
 * Null-tolerant checks that treat blanks and the literal text "null" as empty.
 */
package com.dalbetix.utils;

import java.util.List;

public class StringUtils {

    public static boolean  isStrEmpty(String str){

        // Whitespace-only strings count as empty.
        return  str==null||str.trim().equals("");
    }
    public static boolean  isListEmpty(List list){

        return  list==null||list.size()<=0;
    }
    public static String  getString(String str){

        // Any casing of "null" maps to "", and other strings pass through unchanged.
        return  str==null||"null".equalsIgnoreCase(str)?"":str;
    }
    public static String  getString(Object obj){

        return  obj==null||"null".equalsIgnoreCase(obj.toString())?"":obj.toString();
    }
}
