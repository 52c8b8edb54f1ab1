/*
 * Holds one recipient candidate with its checked flag. It can be parcelled between components or
 * cloned. clone() relies on Object.clone, so it produces a field-by-field copy. Every field is a
 * String or a primitive, so toggling isChecked on a copy leaves the original untouched.
 */
package com.hhixtech.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user (teacher or student) when choosing recipients.
 */
public class CommUserEntity implements Parcelable, Cloneable {
    public String user_id;
    public String name;
    public String mark_name;
    public String display_name;
    public String avatar;
    public String class_id;
    /**
     * 1 head teacher.
     */
    public int class_role;
    public boolean isChecked;

    public CommUserEntity() {
    }

    /**
     * Sets only the id, name and avatar. The mark name, display name and class stay null,
     * class_role is 0 and isChecked is false.
     */
    public CommUserEntity(String user_id, String name, String avatar) {
        this.user_id = user_id;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public CommUserEntity clone() throws CloneNotSupportedException {
        // Works because the class implements Cloneable. The cast narrows Object.clone's result so
        // callers get a CommUserEntity directly.
        return (CommUserEntity) super.clone();
    }

    protected CommUserEntity(Parcel in) {
        user_id = in.readString();
        name = in.readString();
        mark_name = in.readString();
        display_name = in.readString();
        avatar = in.readString();
        class_id = in.readString();
        class_role = in.readInt();
        // isChecked travels as one byte, written as 1 or 0. This read must stay last, matching its
        // position in writeToParcel.
        isChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(name);
        dest.writeString(mark_name);
        dest.writeString(display_name);
        dest.writeString(avatar);
        dest.writeString(class_id);
        dest.writeInt(class_role);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommUserEntity> CREATOR = new Creator<CommUserEntity>() {
        @Override
        public CommUserEntity createFromParcel(Parcel in) {
            return new CommUserEntity(in);
        }

        @Override
        public CommUserEntity[] newArray(int size) {
            return new CommUserEntity[size];
        }
    };
}
