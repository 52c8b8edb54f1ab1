package com.hhixtech.lib.reconsitution.entity;

/**
 * One row of the class assessment ranking.
 */
public class StudentRankingEntity {
    public String user_id;
    public String real_name;
    public String mark_name;
    public String avatar;
    public int score;
}
