package com.hhixtech.lib.entity;

/**
 * The signed-in user. Stored with Gson as user_info in SharedPreferences.
 */
public class User {
    public String user_id;
    public String token;
    public String mobile;
    public String real_name;
    public String avatar;
    /**
     * Gender: "0" not set, "1" male, "2" female.
     */
    public String gender;
    public String grade;
    public String subject;
    public SchoolEntity school;
    /**
     * Sign-up progress; "3" means the profile is complete.
     */
    public String user_step;
    /**
     * 1 means no password has been set yet.
     */
    public int password_unsettled;
    public String virtualClassId;
    public RcBean rc;
    public EduBean edu;

    /**
     * IM account.
     */
    public static class RcBean {
        public String rc_user_id;
        public String rc_token;
    }

    /**
     * Teacher certification.
     */
    public static class EduBean {
        public boolean edu_authentication;
        public String cert_url;
    }
}
