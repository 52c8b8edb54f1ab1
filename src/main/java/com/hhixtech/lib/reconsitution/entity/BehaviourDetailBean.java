package com.hhixtech.lib.reconsitution.entity;

import java.util.List;

/**
 * 一个评价项的详情和得到它的学生
 */
public class BehaviourDetailBean {
    public String name;
    public String url;
    public int score;
    public List<UserListBean> user_list;

    /**
     * 一个学生
     */
    public static class UserListBean {
        public String real_name;
        public String mark_name;
        public String avatar;
        public ScoreBean score;
    }

    /**
     * 学生得到这个评价项的总分
     */
    public static class ScoreBean {
        public int sum_score;
    }
}
