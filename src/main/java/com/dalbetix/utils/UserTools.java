/*
 * Stores the token and login account in preferences through PreferencesUtils, using the
 * application context. It also builds request parameter maps from them. Clearing writes the marker
 * "-1" instead of removing the key, while reads fall back to "" when a key was never written.
 */
package com.dalbetix.utils;

import java.util.HashMap;
import java.util.Map;

public class UserTools {
    /**
     * 设置userToken
     */

        public static void setUserToken(String userToken) {
            // A null argument leaves the stored token as it was.
            if (userToken != null) {
                PreferencesUtils.putString(MyApplicotion.getContext(), "token", userToken);
            }

        }
    /**
     * 清除userToken
     *
     */

        public static void cleanUserToken() {
            // The marker "-1" is what getMapHaveUserTokenAndLoginAcount checks for.
            PreferencesUtils.putString(MyApplicotion.getContext(), "token", "-1");
        }

    /**
     * 获取userToken
     *
     *
     */
    public static String getUserToken() {

        // Returns "" when no token was ever saved, and "-1" after a clear.
        return PreferencesUtils.getString(MyApplicotion.getContext(), "token", "");
    }

    /**
     * 设置帐号
     */

    public static void setLoginAccount(String loginAcount) {
        if (loginAcount != null) {
            PreferencesUtils.putString(MyApplicotion.getContext(), "loginAccount", loginAcount);
        }

    }
    /**
     * 清除帐号
     *
     */

    public static void cleanLoginAcount() {
        PreferencesUtils.putString(MyApplicotion.getContext(), "loginAccount", "-1");
    }

    /**
     * 获取帐号
     *
     *
     */
    public static String getloginAcount() {

        return PreferencesUtils.getString(MyApplicotion.getContext(), "loginAccount", "");
    }

    public static void cleanAll() {

        // Both values are reset to "-1", not removed.
        cleanLoginAcount();
        cleanUserToken();
    }

    /**
     * map值添加userToken
     */
    public static Map<String, Object> getMapHaveUserToken() {
        Map<String, Object> map = new HashMap<>();
        // Only the empty default is skipped, so a token cleared to "-1" is still added.
        if (!getUserToken().equals("")) {
            map.put("userToken", getUserToken());
        }
        return map;
    }
    /**
     * map值添加userToken和loginAccount
     */
    public static Map<String, Object> getMapHaveUserTokenAndLoginAcount() {
        Map<String, Object> map = new HashMap<>();
        // Only the "-1" marker is skipped, so never-saved values are added as "". Each key is
        // checked on its own, so the map may hold one entry, both or neither.
        if (!getUserToken().equals("-1")) {
            map.put("userToken", getUserToken());
        }
        if (!getloginAcount().equals("-1")) {
            map.put("loginAccount", getloginAcount ());
        }

        return map;
    }



}
