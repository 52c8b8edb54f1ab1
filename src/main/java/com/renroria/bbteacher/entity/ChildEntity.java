/*
 * Holds one selectable person in a class, with a role code, a score, display fields and selection
 * flags. It is passed between Android components as a Parcelable and can be shallow-copied with
 * clone. Identity rests on uid alone: equals and hashCode both use only uid.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChildEntity implements Parcelable, Cloneable {
    public String uid;
    public String realname;
    public String avatar;
    public String mark;
    public String class_id;
    public int role;// 1 老师 ；2 家长；3 学生。
    public int score;


    /**
     * Selection state for list screens. It is parcelled with the data, so a checked item stays
     * checked after being handed to another screen.
     */
    public boolean isChecked;       //是否选中
    public boolean mutiChoice;
    public boolean isAllClass;
    public boolean isAddChild;



    public ChildEntity() {
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj instanceof ChildEntity) {
            ChildEntity itemEntity = (ChildEntity) obj;
            // realname, role and the flags are ignored here, so the same uid with different
            // isChecked values still counts as equal in lists and sets.
            return this.uid.equals(itemEntity.uid);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }

    @Override
    public ChildEntity clone() throws CloneNotSupportedException {
        // Object.clone copies each field, so the copy's flags can change without touching the
        // original, while both share the same immutable Strings.
        return (ChildEntity) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.realname);
        dest.writeString(this.avatar);
        dest.writeString(this.mark);
        dest.writeString(this.class_id);
        dest.writeInt(this.role);
        dest.writeInt(this.score);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mutiChoice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllClass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAddChild ? (byte) 1 : (byte) 0);
    }

    protected ChildEntity(Parcel in) {
        this.uid = in.readString();
        this.realname = in.readString();
        this.avatar = in.readString();
        this.mark = in.readString();
        this.class_id = in.readString();
        this.role = in.readInt();
        this.score = in.readInt();
        // Any nonzero byte reads as true, which matches the 1/0 written above.
        this.isChecked = in.readByte() != 0;
        this.mutiChoice = in.readByte() != 0;
        this.isAllClass = in.readByte() != 0;
        this.isAddChild = in.readByte() != 0;
    }

    public static final Creator<ChildEntity> CREATOR = new Creator<ChildEntity>() {
        @Override
        public ChildEntity createFromParcel(Parcel source) {
            return new ChildEntity(source);
        }

        @Override
        public ChildEntity[] newArray(int size) {
            return new ChildEntity[size];
        }
    };
}
