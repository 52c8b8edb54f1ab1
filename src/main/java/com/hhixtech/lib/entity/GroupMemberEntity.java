package com.hhixtech.lib.entity;

/**
 * A group member: the IM user and their nickname in the group.
 */
public class GroupMemberEntity {
    public UserBean user;
    public String talk_group_nick;
    /**
     * User id of the member.
     */
    public String join_user_id;

    /**
     * User info of the group member.
     */
    public static class UserBean {
        public String user_id;
        public String im_user_id;
        /**
         * 3 parent, anything else teacher.
         */
        public int user_role;
        public String mark_name;
        public String avatar;
    }
}
