/*
 * Holds a class assessment report as parsed data: one ScoreTotalBean with the two summed scores
 * and a list of ScoreOptionsBean, one per behaviour item. Every member is a plain getter or setter
 * with no checks or derived values, so callers read the totals and items directly.
 */
package com.hhixtech.lib.reconsitution.entity;

import java.util.List;

/**
 * Class assessment report: total praise and needs-improvement scores, and the count of each
 * behaviour item.
 */
public class ClassReportEntity {
    /**
     * Stays null until set, and getScore_total returns whatever was last stored, so callers must
     * check for null before reading the totals.
     */
    private ScoreTotalBean score_total;
    /**
     * The setter keeps the very list it is given, so later changes the caller makes to that list
     * show through getScore_options.
     */
    private List<ScoreOptionsBean> score_options;

    public ScoreTotalBean getScore_total() {
        return score_total;
    }

    public void setScore_total(ScoreTotalBean score_total) {
        this.score_total = score_total;
    }

    public List<ScoreOptionsBean> getScore_options() {
        return score_options;
    }

    public void setScore_options(List<ScoreOptionsBean> score_options) {
        this.score_options = score_options;
    }

    /**
     * Total praise score and total needs-improvement score.
     */
    public static class ScoreTotalBean {
        /**
         * Stored as a plain int; no code here applies a sign or range rule to either total.
         */
        private int positive;
        private int negative;

        public int getPositive() {
            return positive;
        }

        public void setPositive(int positive) {
            this.positive = positive;
        }

        public int getNegative() {
            return negative;
        }

        public void setNegative(int negative) {
            this.negative = negative;
        }
    }

    /**
     * One behaviour item.
     */
    public static class ScoreOptionsBean {
        private int score_option_id;
        private String name;
        private String url;
        /**
         * Total score (negative for needs improvement).
         */
        private int total;

        public int getScore_option_id() {
            return score_option_id;
        }

        public void setScore_option_id(int score_option_id) {
            this.score_option_id = score_option_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
