/*
 * Records an application to join a class, with the applicant's nested User profile, and carries
 * both across components as Parcelables. isChecked holds list selection state and travels in the
 * parcel with the data. The outer object writes its own fields first and the User last via
 * writeParcelable, so User's own writer and reader handle that part of the stream.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyApplytBean implements Parcelable {

    public String ucid;
    public String uid;
    public String avatar;
    public String mark;
    public String class_id;
    public int class_role;
    public String status;
    public long class_time;
    public String class_method;
    public String realname;
    public int isvirtual;
    public String subject;
    public User user;
    public boolean isChecked = false;  //是否选中




    /**
     * Holds the applicant's nested profile. Its CREATOR rebuilds it when the outer object reads
     * the user field back.
     */
    public static class User  implements Parcelable {

        public String user_id;
        public String nick_name;
        public String real_name;
        public String avatar;
        public String subject;
        public String grade;
        public String school_id;
        public String mobile;
        public long created_at;
        public String name;
        public String display_name;

        public User() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match User(Parcel): eight strings, then the created_at long, then
            // name and display_name. Moving one field shifts every read after it.
            dest.writeString(this.user_id);
            dest.writeString(this.nick_name);
            dest.writeString(this.real_name);
            dest.writeString(this.avatar);
            dest.writeString(this.subject);
            dest.writeString(this.grade);
            dest.writeString(this.school_id);
            dest.writeString(this.mobile);
            dest.writeLong(this.created_at);
            dest.writeString(this.name);
            dest.writeString(this.display_name);
        }

        protected User(Parcel in) {
            // Mirrors the writer field for field, reading created_at with readLong at the same
            // position.
            this.user_id = in.readString();
            this.nick_name = in.readString();
            this.real_name = in.readString();
            this.avatar = in.readString();
            this.subject = in.readString();
            this.grade = in.readString();
            this.school_id = in.readString();
            this.mobile = in.readString();
            this.created_at = in.readLong();
            this.name = in.readString();
            this.display_name = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }


    public MyApplytBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Follows the same order as MyApplytBean(Parcel). isChecked is written as a 1/0 byte and
        // user goes last, where a null user stays null after a round trip.
        dest.writeString(this.ucid);
        dest.writeString(this.uid);
        dest.writeString(this.avatar);
        dest.writeString(this.mark);
        dest.writeString(this.class_id);
        dest.writeInt(this.class_role);
        dest.writeString(this.status);
        dest.writeLong(this.class_time);
        dest.writeString(this.class_method);
        dest.writeString(this.realname);
        dest.writeInt(this.isvirtual);
        dest.writeString(this.subject);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.user, flags);
    }

    protected MyApplytBean(Parcel in) {
        this.ucid = in.readString();
        this.uid = in.readString();
        this.avatar = in.readString();
        this.mark = in.readString();
        this.class_id = in.readString();
        this.class_role = in.readInt();
        this.status = in.readString();
        this.class_time = in.readLong();
        this.class_method = in.readString();
        this.realname = in.readString();
        this.isvirtual = in.readInt();
        this.subject = in.readString();
        // Any nonzero byte reads as true, matching the 1/0 written.
        this.isChecked = in.readByte() != 0;
        // User's class loader lets readParcelable find User.CREATOR. This read must stay last
        // because the writer puts user last.
        this.user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<MyApplytBean> CREATOR = new Creator<MyApplytBean>() {
        @Override
        public MyApplytBean createFromParcel(Parcel source) {
            return new MyApplytBean(source);
        }

        @Override
        public MyApplytBean[] newArray(int size) {
            return new MyApplytBean[size];
        }
    };
}
