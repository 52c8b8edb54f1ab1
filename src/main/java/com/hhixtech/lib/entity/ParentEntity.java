/*
 * Holds a parent's id, name and avatar as a Parcelable. Equality and hashing depend only on
 * user_id, so one parent reached through several children counts once in sets and maps.
 */
package com.hhixtech.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A student's parent. The same user_id is the same parent (one parent can have several children).
 */
public class ParentEntity implements Parcelable {
    public String user_id;
    public String name;
    public String avatar;

    public ParentEntity() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them.
     */
    protected ParentEntity(Parcel in) {
        user_id = in.readString();
        name = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(name);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParentEntity> CREATOR = new Creator<ParentEntity>() {
        @Override
        public ParentEntity createFromParcel(Parcel in) {
            return new ParentEntity(in);
        }

        @Override
        public ParentEntity[] newArray(int size) {
            return new ParentEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equal only when both ids are present and match. Two entities whose ids are both null are
        // equal only if they are the same instance.
        return o instanceof ParentEntity && user_id != null && TextUtils.equals(user_id, ((ParentEntity) o).user_id);
    }

    @Override
    public int hashCode() {
        // A null id falls back to the identity hash, matching equals, which treats a null-id
        // entity as equal only to itself.
        return user_id == null ? System.identityHashCode(this) : user_id.hashCode();
    }
}
