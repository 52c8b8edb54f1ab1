/*
 * Wraps one StudentReportEntity so it can be passed as an event; the getter returns the same
 * reference the constructor received.
 */
package com.renroria.bbteacher.entity;

import com.hhixtech.lib.reconsitution.entity.StudentReportEntity;

public class StudentReportDelEvent {
    private StudentReportEntity mReportEntity;

    public StudentReportDelEvent(StudentReportEntity entity) {
        mReportEntity = entity;
    }

    public StudentReportEntity getmReportEntity() {
        return mReportEntity;
    }
}
