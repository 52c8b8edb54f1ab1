/*
 * Holds one student's behavior tally, with id, name and avatar, and passes it between Android
 * components as a Parcel. The Parcel constructor reads a string, an int and then two strings,
 * matching writeToParcel, so the two must change together.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc : 学生行为
 */
public class StudentBehaviorEntity implements Parcelable {

    public String sr_uid;
    public int sum;
    public String name;
    public String avatar;

    /**
     * Fields keep Java defaults until assigned: null strings and a sum of 0.
     */
    public StudentBehaviorEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sr_uid);
        dest.writeInt(this.sum);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
    }

    protected StudentBehaviorEntity(Parcel in) {
        this.sr_uid = in.readString();
        this.sum = in.readInt();
        this.name = in.readString();
        this.avatar = in.readString();
    }

    public static final Creator<StudentBehaviorEntity> CREATOR = new Creator<StudentBehaviorEntity>() {
        @Override
        public StudentBehaviorEntity createFromParcel(Parcel source) {
            return new StudentBehaviorEntity(source);
        }

        @Override
        public StudentBehaviorEntity[] newArray(int size) {
            return new StudentBehaviorEntity[size];
        }
    };
}
