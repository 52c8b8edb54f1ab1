/*
 * Holds one pickable contact as public fields, with a few local selection flags alongside the
 * server data. It is Parcelable so that contacts and their selection state can be passed between
 * Android components. The parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. equals and hashCode both go through identity(), so whichever id a row carries
 * decides whether it counts as the same person. A row that has neither id matches only itself.
 */
package com.hhixtech.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * An IM contact that can be picked in the contact book: a teacher, parent or student. A student row
 * carries its parents in parents.
 * Two objects are the same person if and only if im_user_id is equal; without im_user_id, user_id
 * is compared.
 */
public class ChatMemberBean implements Parcelable {
    public String user_id;
    public String im_user_id;
    public String name;
    public String mark_name;
    public String display_name;
    public String avatar;
    public String mobile;
    /**
     * 3 parent, anything else teacher.
     */
    public int user_role;
    public String class_id;
    public String class_name;
    /**
     * Student id (on a parent row).
     */
    public String child_uid;
    public String relation_name;
    public int relation_code;
    public List<ChatMemberBean> parents;
    /**
     * Local state: group title, selected, already in the group, partly selected.
     */
    public String title_name;
    public boolean choice;
    public boolean added;
    public boolean halfCheck;

    public ChatMemberBean() {
    }

    protected ChatMemberBean(Parcel in) {
        user_id = in.readString();
        im_user_id = in.readString();
        name = in.readString();
        mark_name = in.readString();
        display_name = in.readString();
        avatar = in.readString();
        mobile = in.readString();
        user_role = in.readInt();
        class_id = in.readString();
        class_name = in.readString();
        child_uid = in.readString();
        relation_name = in.readString();
        relation_code = in.readInt();
        parents = in.createTypedArrayList(CREATOR);
        title_name = in.readString();
        // Each boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        choice = in.readByte() != 0;
        added = in.readByte() != 0;
        halfCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(im_user_id);
        dest.writeString(name);
        dest.writeString(mark_name);
        dest.writeString(display_name);
        dest.writeString(avatar);
        dest.writeString(mobile);
        dest.writeInt(user_role);
        dest.writeString(class_id);
        dest.writeString(class_name);
        dest.writeString(child_uid);
        dest.writeString(relation_name);
        dest.writeInt(relation_code);
        dest.writeTypedList(parents);
        dest.writeString(title_name);
        dest.writeByte((byte) (choice ? 1 : 0));
        dest.writeByte((byte) (added ? 1 : 0));
        dest.writeByte((byte) (halfCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatMemberBean> CREATOR = new Creator<ChatMemberBean>() {
        @Override
        public ChatMemberBean createFromParcel(Parcel in) {
            return new ChatMemberBean(in);
        }

        @Override
        public ChatMemberBean[] newArray(int size) {
            return new ChatMemberBean[size];
        }
    };

    /**
     * Falls back to user_id when im_user_id is null or empty. For example, im_user_id "" with
     * user_id "42" gives "42". The result can still be null or empty if both ids are missing.
     */
    private String identity() {
        return !TextUtils.isEmpty(im_user_id) ? im_user_id : user_id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChatMemberBean)) {
            return false;
        }
        String id = identity();
        // Compares identities, so each side uses whichever id it has. When this row has no id at
        // all, the result is false even if the other row also lacks one, so id-less rows are equal
        // only to themselves through the check above.
        return !TextUtils.isEmpty(id) && id.equals(((ChatMemberBean) o).identity());
    }

    @Override
    public int hashCode() {
        String id = identity();
        // Kept consistent with equals: rows with the same identity hash alike, and a row without
        // an id falls back to its identity hash, since it equals nothing else.
        return TextUtils.isEmpty(id) ? System.identityHashCode(this) : id.hashCode();
    }
}
