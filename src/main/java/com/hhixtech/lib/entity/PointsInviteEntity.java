package com.hhixtech.lib.entity;

import java.util.List;

/**
 * Progress of earning points by inviting parents: 4 levels in all.
 */
public class PointsInviteEntity {
    private static final String[] LEVEL_NAMES = {"一", "二", "三", "四"};

    /**
     * Highest level reached; 0 means none reached yet.
     */
    public int level;
    /**
     * Most points that can be earned.
     */
    public String totalscore;
    /**
     * Points earned.
     */
    public String getscore;
    public List<ListBean> list;

    /**
     * Highest level reached, written as a Chinese numeral (first level … fourth level).
     */
    public String getLevel() {
        if (level >= 1 && level <= LEVEL_NAMES.length) {
            return LEVEL_NAMES[level - 1];
        }
        return String.valueOf(level);
    }

    /**
     * The reward of one level.
     */
    public static class ListBean {
        public String name;
        public String score;
        /**
         * 1 claimed.
         */
        public int isget;
    }
}
