/*
 * Holds one teacher's identity together with the list of groups that teacher owns. The outer
 * holder is not Parcelable; only the nested GroupEntity is. GroupEntity keeps its fields private
 * behind plain getters and setters. It writes its three ints, three strings and a final int to a
 * parcel, and its parcel constructor reads them back in the same order.
 */
package com.hhixtech.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The assessment groups one teacher has created.
 */
public class ClassGroupEntity {
    /**
     * Teacher who created the groups.
     */
    public String user_id;
    public String real_name;
    public String mark_name;
    public String subject;
    /**
     * The outer class cannot be parcelled, so screens that need to pass groups along pass the
     * GroupEntity items from this list.
     */
    public ArrayList<GroupEntity> class_groups;

    /**
     * One group.
     */
    public static class GroupEntity implements Parcelable {
        /**
         * Held as an int rather than a String, so it is written with writeInt and read with
         * readInt.
         */
        private int class_group_id;
        private String name;
        private String pinyin;
        private String image;
        private int student_count;
        /**
         * Total score of the group.
         */
        private int score;
        private int created_at;

        public GroupEntity() {
        }

        public int getClass_group_id() {
            return class_group_id;
        }

        public void setClass_group_id(int class_group_id) {
            this.class_group_id = class_group_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getStudent_count() {
            return student_count;
        }

        public void setStudent_count(int student_count) {
            this.student_count = student_count;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        /**
         * The reads mirror writeToParcel one for one: class_group_id, name, pinyin, image,
         * student_count, score, created_at. A field added on one side must be added at the same
         * position on the other.
         */
        protected GroupEntity(Parcel in) {
            class_group_id = in.readInt();
            name = in.readString();
            pinyin = in.readString();
            image = in.readString();
            student_count = in.readInt();
            score = in.readInt();
            created_at = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(class_group_id);
            dest.writeString(name);
            dest.writeString(pinyin);
            dest.writeString(image);
            dest.writeInt(student_count);
            dest.writeInt(score);
            dest.writeInt(created_at);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
            @Override
            public GroupEntity createFromParcel(Parcel in) {
                return new GroupEntity(in);
            }

            @Override
            public GroupEntity[] newArray(int size) {
                return new GroupEntity[size];
            }
        };
    }
}
