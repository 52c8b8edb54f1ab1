package com.hhixtech.lib.reconsitution.entity;

import java.util.List;

/**
 * Details of one behaviour item and the students who got it.
 */
public class BehaviourDetailBean {
    public String name;
    public String url;
    public int score;
    public List<UserListBean> user_list;

    /**
     * One student.
     */
    public static class UserListBean {
        public String real_name;
        public String mark_name;
        public String avatar;
        public ScoreBean score;
    }

    /**
     * The student's total score from this behaviour item.
     */
    public static class ScoreBean {
        public int sum_score;
    }
}
