/*
 * Parcelable icon choice holding a path, a full URL and a checked flag. The Parcel constructor
 * reads these in the same order writeToParcel writes them. The flag is stored as one byte, and any
 * non-zero byte reads back as true.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BehaviourIcon implements Parcelable {
    public String st_url;
    public String full_url;
    public boolean isChecked = false;

    public BehaviourIcon(){

    }

    protected BehaviourIcon(Parcel in) {
        st_url = in.readString();
        full_url = in.readString();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<BehaviourIcon> CREATOR = new Creator<BehaviourIcon>() {
        @Override
        public BehaviourIcon createFromParcel(Parcel in) {
            return new BehaviourIcon(in);
        }

        @Override
        public BehaviourIcon[] newArray(int size) {
            return new BehaviourIcon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(st_url);
        parcel.writeString(full_url);
        parcel.writeByte((byte) (isChecked ? 1 : 0));
    }
}
