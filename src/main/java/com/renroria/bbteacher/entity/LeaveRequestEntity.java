/*
 * Holds a leave request with its reason, type, receiver, class, review status, reply and time
 * span, plus the requesting student's ParentRequestEntity. It is passed between screens as a
 * Parcelable. The writer and the Parcel constructor keep one field order with pcinfo last, so a
 * new field must be inserted at the same spot in both.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveRequestEntity implements Parcelable {
    public String n_id;
    public String n_content;//请假理由
    public int n_type;      // 类型
    public String n_uid;
    public String n_receiver;
    public String n_child;
    public String n_class;// 班级
    public int n_status; // 审核状态 0 未处理 , 1 已同意, 2 已否决
    public String n_reply;// 回复内容
    public long n_stime; // 请假开始时间:戳（秒）
    public long n_etime; // 请假结束时间:戳（秒）
    public long n_date; // 请假总时间: 单位天
    public String n_maketime; // 创建时间
    public ParentRequestEntity pcinfo; // 请假学生信息对象

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings, ints and longs follow the declaration order, so the constructor can read them
        // back one for one.
        dest.writeString(this.n_id);
        dest.writeString(this.n_content);
        dest.writeInt(this.n_type);
        dest.writeString(this.n_uid);
        dest.writeString(this.n_receiver);
        dest.writeString(this.n_child);
        dest.writeString(this.n_class);
        dest.writeInt(this.n_status);
        dest.writeString(this.n_reply);
        dest.writeLong(this.n_stime);
        dest.writeLong(this.n_etime);
        dest.writeLong(this.n_date);
        dest.writeString(this.n_maketime);
        // writeParcelable stores the nested object's class name before its data so readParcelable
        // can find its CREATOR. A null pcinfo is written as null and read back as null.
        dest.writeParcelable(this.pcinfo, flags);
    }

    public LeaveRequestEntity() {
    }

    protected LeaveRequestEntity(Parcel in) {
        this.n_id = in.readString();
        this.n_content = in.readString();
        this.n_type = in.readInt();
        this.n_uid = in.readString();
        this.n_receiver = in.readString();
        this.n_child = in.readString();
        this.n_class = in.readString();
        this.n_status = in.readInt();
        this.n_reply = in.readString();
        this.n_stime = in.readLong();
        this.n_etime = in.readLong();
        this.n_date = in.readLong();
        this.n_maketime = in.readString();
        // ParentRequestEntity's class loader is passed so the nested type can be resolved when
        // reading. This read must stay last because the writer puts pcinfo last.
        this.pcinfo = in.readParcelable(ParentRequestEntity.class.getClassLoader());
    }

    public static final Creator<LeaveRequestEntity> CREATOR = new Creator<LeaveRequestEntity>() {
        @Override
        public LeaveRequestEntity createFromParcel(Parcel source) {
            return new LeaveRequestEntity(source);
        }

        @Override
        public LeaveRequestEntity[] newArray(int size) {
            return new LeaveRequestEntity[size];
        }
    };
}
