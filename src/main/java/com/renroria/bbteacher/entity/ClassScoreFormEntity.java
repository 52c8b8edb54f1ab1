/*
 * Plain data holder shaped like the score-form response: the top-level title, subject, scoretype
 * and three status codes, one nested statistics object and a list of students, each field exposed
 * through a getter and setter pair. It contains no logic. The detail screen in this document reads
 * these same keys directly from a JSONObject rather than through this class.
 */
package com.renroria.bbteacher.entity;

import java.util.List;

/**
 * A score form (v1/api/reportcard/reportscore). status, nb_status or ann_status 3 means deleted;
 * scoretype "-1" means there are no score statistics.
 */
public class ClassScoreFormEntity {
    private String title;
    private String subject;
    /**
     * Kept as a String, so the "-1" check on it is a text comparison.
     */
    private String scoretype;
    /**
     * This and the next two ints default to 0, which is not the deleted value, when the response
     * leaves them out.
     */
    private int status;
    private int nb_status;
    private int ann_status;
    /**
     * Null when the response has no scorelist.
     */
    private ScorelistBean scorelist;
    /**
     * Null, rather than empty, when the response has no students.
     */
    private List<StudentsBean> students;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getScoretype() {
        return scoretype;
    }

    public void setScoretype(String scoretype) {
        this.scoretype = scoretype;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNb_status() {
        return nb_status;
    }

    public void setNb_status(int nb_status) {
        this.nb_status = nb_status;
    }

    public int getAnn_status() {
        return ann_status;
    }

    public void setAnn_status(int ann_status) {
        this.ann_status = ann_status;
    }

    public ScorelistBean getScorelist() {
        return scorelist;
    }

    public void setScorelist(ScorelistBean scorelist) {
        this.scorelist = scorelist;
    }

    public List<StudentsBean> getStudents() {
        return students;
    }

    public void setStudents(List<StudentsBean> students) {
        this.students = students;
    }

    /**
     * Highest score, lowest score, median, average
     */
    public static class ScorelistBean {
        /**
         * All four figures are strings taken from the response and shown as they are; nothing here
         * computes them.
         */
        private String maxscore;
        private String minscore;
        private String midscore;
        private String avescore;

        public String getMaxscore() {
            return maxscore;
        }

        public void setMaxscore(String maxscore) {
            this.maxscore = maxscore;
        }

        public String getMinscore() {
            return minscore;
        }

        public void setMinscore(String minscore) {
            this.minscore = minscore;
        }

        public String getMidscore() {
            return midscore;
        }

        public void setMidscore(String midscore) {
            this.midscore = midscore;
        }

        public String getAvescore() {
            return avescore;
        }

        public void setAvescore(String avescore) {
            this.avescore = avescore;
        }
    }

    /**
     * One student
     */
    public static class StudentsBean {
        private String uid;
        private String realname;
        /**
         * On the detail screen this name takes precedence over realname whenever it is non-empty.
         */
        private String markname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getMarkname() {
            return markname;
        }

        public void setMarkname(String markname) {
            this.markname = markname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
