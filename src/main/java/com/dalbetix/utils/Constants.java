/*
 * Two public string constants, "popdiss" and "exit", for other classes to share.
 */
package com.dalbetix.utils;

public class Constants {
    public static final String POP_DISSMISS_ACTION="popdiss";

    public static final String EXIT = "exit";
}
