package com.hhixtech.lib.entity;

import java.util.List;

/**
 * 邀请家长得积分的进度：共 4 档
 */
public class PointsInviteEntity {
    private static final String[] LEVEL_NAMES = {"一", "二", "三", "四"};

    /**
     * 已完成的档位，0 表示还没有完成
     */
    public int level;
    /**
     * 最高可得积分
     */
    public String totalscore;
    /**
     * 已获得积分
     */
    public String getscore;
    public List<ListBean> list;

    /**
     * 已完成的档位，写成汉字（第一档 … 第四档）
     */
    public String getLevel() {
        if (level >= 1 && level <= LEVEL_NAMES.length) {
            return LEVEL_NAMES[level - 1];
        }
        return String.valueOf(level);
    }

    /**
     * 一档奖励
     */
    public static class ListBean {
        public String name;
        public String score;
        /**
         * 1 已领取
         */
        public int isget;
    }
}
