/*
 * Parcelable record of one like on an album: who gave it, a count and display fields.
 * writeToParcel and the Parcel constructor must keep the same order, because a Parcel stores
 * values without names.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumZan implements Parcelable {
    public String cz_uid;//点赞人uid
    public int num;
    public String cz_client;//点赞人 client id
    public String realname;//点赞人 姓名
    public String avatar;
    public String subject;
    public String mark;

    public static final Creator<AlbumZan> CREATOR = new Creator<AlbumZan>() {
        @Override
        public AlbumZan createFromParcel(Parcel source) {
            return new AlbumZan(source);
        }

        @Override
        public AlbumZan[] newArray(int size) {
            return new AlbumZan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cz_uid);
        parcel.writeInt(num);
        parcel.writeString(cz_client);
        parcel.writeString(realname);
        parcel.writeString(avatar);
        parcel.writeString(subject);
        parcel.writeString(mark);
    }
    public AlbumZan(){}
    /**
     * Reads back in writeToParcel's order: cz_uid, then num as an int, then five strings. Moving
     * num on only one side would misread every later field.
     */
    protected AlbumZan(Parcel in) {
        cz_uid = in.readString();
        num = in.readInt();
        cz_client = in.readString();
        realname = in.readString();
        avatar = in.readString();
        subject = in.readString();
        mark = in.readString();
    }
}
