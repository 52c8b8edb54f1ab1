/*
 * Holds one selectable option with its checked flag. It is Parcelable so that a list of options,
 * together with which ones are ticked, can be handed between screens.
 */
package com.hhixtech.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a custom clock-in frequency (a day of the week).
 */
public class ClockInCusBean implements Parcelable {
    public int id;
    public String name;
    public boolean checked;

    public ClockInCusBean() {
    }

    protected ClockInCusBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // checked is carried as a single byte, 1 or 0, and any nonzero value reads back as true.
        // The order is id, name, checked, matching writeToParcel.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClockInCusBean> CREATOR = new Creator<ClockInCusBean>() {
        @Override
        public ClockInCusBean createFromParcel(Parcel in) {
            return new ClockInCusBean(in);
        }

        @Override
        public ClockInCusBean[] newArray(int size) {
            return new ClockInCusBean[size];
        }
    };
}
