package com.hhixtech.lib.entity;

/**
 * 用户行为统计属性（v1/api/common/giostatus）
 */
public class UserBehaviour {
    public String province;
    public String city;
    public String area;
    public int classnumber;
    public int studentsnumber;
    public String logintime;
    public int totalscore;
    public int score;
    /**
     * 1 表示登录过电脑端
     */
    public int login_pc;
    /**
     * 1 表示登录过培训
     */
    public int login_peixun;
}
