/*
 * Carries one teacher's profile strings and a selection flag between Android components as a
 * Parcel. writeToParcel writes twelve strings and then a byte, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order. equals treats two teachers as the same by
 * class_id and uid only.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 老师信息
 */
public class TeacherEntity implements Parcelable, Cloneable {

    public String uid;//老师uid

    public String realname;

    public String avatar;

    public String subject;
    public String subjectid;

    public String defaultSchoolID;

    public String defaultSchoolName;

    public String role;

    public String imsign;

    public String mark;

    public String identifer;

    public String class_id;

    /**
     * Excluded from equals, so a checked and an unchecked copy of the same teacher still compare
     * equal.
     */
    public boolean isChecked = false;


    public TeacherEntity() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and a byte are written, with no file descriptors.
        return 0;
    }


    /**
     * Reads must follow writeToParcel field for field. Adding a field to one and not the other
     * shifts every later value.
     */
    protected TeacherEntity(Parcel in) {
        uid = in.readString();
        realname = in.readString();
        avatar = in.readString();
        subject = in.readString();
        subjectid = in.readString();
        defaultSchoolID = in.readString();
        defaultSchoolName = in.readString();
        role = in.readString();
        imsign = in.readString();
        mark = in.readString();
        identifer = in.readString();
        class_id = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written below.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<TeacherEntity> CREATOR = new Creator<TeacherEntity>() {
        @Override
        public TeacherEntity createFromParcel(Parcel in) {
            return new TeacherEntity(in);
        }

        @Override
        public TeacherEntity[] newArray(int size) {
            return new TeacherEntity[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TeacherEntity) {
            TeacherEntity te = (TeacherEntity) obj;
            // Calls equals on this object's class_id and uid, so both must be non-null here. A
            // null on the other object simply yields false.
            return this.class_id.equals(te.class_id) && this.uid.equals(te.uid);
        }
        return false;
    }

    @Override
    public TeacherEntity clone() throws CloneNotSupportedException {
        // A shallow copy via Object.clone: fields are copied and String references are shared.
        // Declaring Cloneable is what lets super.clone succeed.
        return (TeacherEntity) super.clone();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(realname);
        dest.writeString(avatar);
        dest.writeString(subject);
        dest.writeString(subjectid);
        dest.writeString(defaultSchoolID);
        dest.writeString(defaultSchoolName);
        dest.writeString(role);
        dest.writeString(imsign);
        dest.writeString(mark);
        dest.writeString(identifer);
        dest.writeString(class_id);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
