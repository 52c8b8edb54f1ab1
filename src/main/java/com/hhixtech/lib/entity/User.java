package com.hhixtech.lib.entity;

/**
 * 当前登录用户。以 Gson 存入 SharedPreferences 的 user_info。
 */
public class User {
    public String user_id;
    public String token;
    public String mobile;
    public String real_name;
    public String avatar;
    /**
     * 性别："0" 未设置，"1" 男，"2" 女
     */
    public String gender;
    public String grade;
    public String subject;
    public SchoolEntity school;
    /**
     * 注册进度，"3" 表示已完善资料
     */
    public String user_step;
    /**
     * 1 表示还没有设置密码
     */
    public int password_unsettled;
    public String virtualClassId;
    public RcBean rc;
    public EduBean edu;

    /**
     * IM 账号
     */
    public static class RcBean {
        public String rc_user_id;
        public String rc_token;
    }

    /**
     * 教师认证
     */
    public static class EduBean {
        public boolean edu_authentication;
        public String cert_url;
    }
}
