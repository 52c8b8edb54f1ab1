package com.hhixtech.lib.entity;

/**
 * 群成员：IM 用户和他在群里的昵称
 */
public class GroupMemberEntity {
    public UserBean user;
    public String talk_group_nick;
    /**
     * 成员的用户 id
     */
    public String join_user_id;

    /**
     * 群成员的用户信息
     */
    public static class UserBean {
        public String user_id;
        public String im_user_id;
        /**
         * 3 家长，其他为老师
         */
        public int user_role;
        public String mark_name;
        public String avatar;
    }
}
