/*
 * Holds the shared preferences file name as a non-final static field.
 */
package com.dalbetix.utils;

public class MyContains {
    public static String SP_NAME="config";
}
