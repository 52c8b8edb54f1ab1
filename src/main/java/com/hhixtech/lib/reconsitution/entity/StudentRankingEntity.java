package com.hhixtech.lib.reconsitution.entity;

/**
 * 班级点评排行榜的一行
 */
public class StudentRankingEntity {
    public String user_id;
    public String real_name;
    public String mark_name;
    public String avatar;
    public int score;
}
