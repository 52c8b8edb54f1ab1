package com.hhixtech.lib.entity;

/**
 * User attributes for behaviour analytics (v1/api/common/giostatus).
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
     * 1 means has signed in on the desktop app.
     */
    public int login_pc;
    /**
     * 1 means has signed in to training.
     */
    public int login_peixun;
}
