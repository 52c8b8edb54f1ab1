/*
 * Holds one receipt statistic for a notice and moves it between Android components as a Parcel.
 * The Parcel constructor reads the six strings back in exactly the order writeToParcel writes
 * them, so the two must change together.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc : 回执统计
 */
public class NoticeReceiptInfo implements Parcelable {

    /**
     * content : 轨道系 1 -1
     * count : 1 0 0
     * <p>
     * s_id : 36313,
     * s_anid : 149,
     * s_content : 轨道系 1 -1
     * s_id:班级id
     * s_anid:公告id
     * s_num：班级统计回执数
     */
    public String content = "";
    public String count = "";
    public String s_id = "";
    public String s_anid = "";
    public String s_content = "";
    public String s_num = "";

    /**
     * Every field starts as an empty string, so the shorter constructors leave the fields they
     * don't set empty rather than null.
     */
    public NoticeReceiptInfo() {
    }

    public NoticeReceiptInfo(String content) {
        this.content = content;
    }

    public NoticeReceiptInfo(String content, String count) {
        this.content = content;
        this.count = count;
    }

    /**
     * Reads content, count, s_id, s_anid, s_content and s_num in that order; a field added to only
     * one side shifts every later value.
     */
    protected NoticeReceiptInfo(Parcel in) {
        this.content = in.readString();
        this.count = in.readString();
        this.s_id = in.readString();
        this.s_anid = in.readString();
        this.s_content = in.readString();
        this.s_num = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.count);
        dest.writeString(this.s_id);
        dest.writeString(this.s_anid);
        dest.writeString(this.s_content);
        dest.writeString(this.s_num);
    }

    public static final Parcelable.Creator<NoticeReceiptInfo> CREATOR = new Creator<NoticeReceiptInfo>() {
        @Override
        public NoticeReceiptInfo createFromParcel(Parcel source) {
            return new NoticeReceiptInfo(source);
        }

        @Override
        public NoticeReceiptInfo[] newArray(int size) {
            return new NoticeReceiptInfo[size];
        }
    };
}
