/*
 * Holds a gender as an integer id plus a display name, and passes it between Android components as
 * a Parcelable.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gender: 1 male, 2 female
 */
public class Gender implements Parcelable {
    public int id;
    public String name;

    public Gender(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, id then name. If one order
     * changes without the other, the values are mixed up.
     */
    protected Gender(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Gender> CREATOR = new Creator<Gender>() {
        @Override
        public Gender createFromParcel(Parcel in) {
            return new Gender(in);
        }

        @Override
        public Gender[] newArray(int size) {
            return new Gender[size];
        }
    };
}
