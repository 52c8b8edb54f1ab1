/*
 * Carries a list of grade names and a list of SubjectEntity items between components as a
 * Parcelable.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GradeSubjectEntity implements Parcelable{

    public List<String> grade;
    public List<SubjectEntity> subject;
    public GradeSubjectEntity() {}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Grades go as a string list and subjects as a typed list, in the order the constructor
        // reads them. A null list is written as length -1 and comes back as null.
        dest.writeStringList(this.grade);
        dest.writeTypedList(this.subject);
    }

    protected GradeSubjectEntity(Parcel in) {
        this.grade = in.createStringArrayList();
        // SubjectEntity.CREATOR rebuilds each subject, so SubjectEntity must itself be Parcelable.
        this.subject = in.createTypedArrayList(SubjectEntity.CREATOR);
    }

    public static final Creator<GradeSubjectEntity> CREATOR = new Creator<GradeSubjectEntity>() {
        @Override
        public GradeSubjectEntity createFromParcel(Parcel source) {
            return new GradeSubjectEntity(source);
        }

        @Override
        public GradeSubjectEntity[] newArray(int size) {
            return new GradeSubjectEntity[size];
        }
    };
}
