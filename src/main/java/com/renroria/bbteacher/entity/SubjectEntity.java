/*
 * Represents a subject or grade option with an id, a display name and a checked flag, and passes
 * it between Android components as a Parcelable. The protected constructor rebuilds all three
 * fields in the order writeToParcel writes them.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A choosable subject (or grade); checked is whether it is chosen
 */
public class SubjectEntity implements Parcelable {
    public String id;
    public String name;
    public boolean checked;

    /**
     * For JSON parsing
     */
    public SubjectEntity() {
    }

    /**
     * Leaves id null; the entity can still be parcelled, because Parcel.writeString accepts null.
     */
    public SubjectEntity(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public SubjectEntity(String id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    protected SubjectEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The checked flag travels as a single byte, written as 1 or 0. Any nonzero byte reads
        // back as true.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubjectEntity> CREATOR = new Creator<SubjectEntity>() {
        @Override
        public SubjectEntity createFromParcel(Parcel in) {
            return new SubjectEntity(in);
        }

        @Override
        public SubjectEntity[] newArray(int size) {
            return new SubjectEntity[size];
        }
    };
}
