/*
 * Preference keys; SP_NAME and isFirstIn are non-final statics that any code can reassign.
 */
package com.dalbetix.utils;

public class ConstanKey {
    public static String SP_NAME = "config";
	public static boolean isFirstIn = false;
	public static final String USER_TOKEN = "token";
	public static final String LOGIN_ACCOUNT = "loginAccount";
	public static final String PWD = "PWD";
}
