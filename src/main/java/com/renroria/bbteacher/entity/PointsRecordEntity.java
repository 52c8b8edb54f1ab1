/*
 * Holds one points record with plain getters and setters: a title, a creation time, an
 * earned-or-spent flag and a point amount.
 */
package com.renroria.bbteacher.entity;

/**
 * One points record
 */
public class PointsRecordEntity {
    private String title;
    /**
     * Time, in seconds
     */
    private long created_at;
    /**
     * true earned, false spent
     */
    private boolean type;
    private int point_value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The value is in seconds, so multiply by 1000 before passing it to Java APIs that take
     * milliseconds; for example, 1600000000 becomes 1600000000000L.
     */
    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public int getPoint_value() {
        return point_value;
    }

    public void setPoint_value(int point_value) {
        this.point_value = point_value;
    }
}
