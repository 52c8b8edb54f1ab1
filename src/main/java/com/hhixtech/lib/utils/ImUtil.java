package com.hhixtech.lib.utils;

import android.text.TextUtils;

/**
 * IM ids. A user's IM id is "bb_user_" + role + "_" + user id (role 1 teacher, 2 student,
 * 3 parent); a group's IM id is "bb_group_" + group id.
 */
public class ImUtil {

    private static final String USER_PREFIX = "bb_user_";

    /**
     * The IM id of a user in a role, e.g. ("123", 3) gives "bb_user_3_123".
     */
    public static String buildImUserId(String uid, int role) {
        return USER_PREFIX + role + "_" + uid;
    }

    /**
     * The user id inside an IM user id: the part after the last "_".
     */
    public static String cutOutUid(String imUserId) {
        if (TextUtils.isEmpty(imUserId)) {
            return "";
        }
        return imUserId.substring(imUserId.lastIndexOf('_') + 1);
    }

    /**
     * The role inside an IM user id: the part between the prefix and the user id; "" when the id
     * has no role.
     */
    public static String cutOutRole(String imUserId) {
        if (TextUtils.isEmpty(imUserId) || !imUserId.startsWith(USER_PREFIX)) {
            return "";
        }
        int end = imUserId.lastIndexOf('_');
        if (end < USER_PREFIX.length()) {
            return "";
        }
        return imUserId.substring(USER_PREFIX.length(), end);
    }

    /**
     * The group id inside a group's IM id: the part after the last "_". An id without "_" is
     * already the group id and comes back as it is.
     */
    public static String cutGroupUid(String imGroupId) {
        if (TextUtils.isEmpty(imGroupId)) {
            return "";
        }
        return imGroupId.substring(imGroupId.lastIndexOf('_') + 1);
    }

    /**
     * The name in round brackets, e.g. "Wang Fang" gives "(Wang Fang)"; an empty name gives "".
     */
    public static String addBracket(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return "(" + name + ")";
    }
}
