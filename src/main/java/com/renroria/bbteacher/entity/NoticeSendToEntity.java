/*
 * Describes one class a notice can be sent to, with its students and teachers, and carries it
 * across Android components as a Parcel. The Parcel constructor mirrors writeToParcel field by
 * field, so both must list the same fields in the same order. isChecked is a selection flag, and
 * it travels in the Parcel too, so a picked state survives the transfer.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * desc : 发送到的班级
 */
public class NoticeSendToEntity implements Parcelable {
    /**
     * usrclass_id : 393
     * uid : 678
     * class_id : 163
     * class_role : ps
     * status : 1
     * class_time : 1504415062
     * class_nick : （九）班级名称：二年级卓越
     * class_method : E0
     * class_name : 二年级卓越
     * training_class : false
     * studentnum : 0
     * isChecked:是否选中
     */
    public String usrclass_id, uid, class_id, class_role, status, class_time,
            class_nick, class_method, class_name;

    /**
     * isChecked starts false, and training_class takes the Java default of false.
     */
    public boolean training_class, isChecked = false;
    public int studentnum;
    public ArrayList<ChildEntity> students;
    public ArrayList<TeacherEntity> teachers;

    public NoticeSendToEntity() {
    }

    /**
     * Booleans come back from single bytes, with any nonzero byte read as true. The two lists are
     * rebuilt with the creators of their element types.
     */
    protected NoticeSendToEntity(Parcel in) {
        this.usrclass_id = in.readString();
        this.uid = in.readString();
        this.class_id = in.readString();
        this.class_role = in.readString();
        this.status = in.readString();
        this.class_time = in.readString();
        this.class_nick = in.readString();
        this.class_method = in.readString();
        this.class_name = in.readString();
        this.training_class = in.readByte() != 0;
        this.studentnum = in.readInt();
        this.students = in.createTypedArrayList(ChildEntity.CREATOR);
        this.teachers = in.createTypedArrayList(TeacherEntity.CREATOR);
        this.isChecked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.usrclass_id);
        dest.writeString(this.uid);
        dest.writeString(this.class_id);
        dest.writeString(this.class_role);
        dest.writeString(this.status);
        dest.writeString(this.class_time);
        dest.writeString(this.class_nick);
        dest.writeString(this.class_method);
        dest.writeString(this.class_name);
        // Each flag is stored as a byte, 1 for true and 0 for false, to match the readByte() != 0
        // checks on the read side.
        dest.writeByte((byte) (this.training_class ? 1 : 0));
        dest.writeInt(this.studentnum);
        dest.writeTypedList(this.students);
        dest.writeTypedList(this.teachers);
        // This is written last, so it is read last; it must stay after the teachers list.
        dest.writeByte((byte) (this.isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoticeSendToEntity> CREATOR = new Creator<NoticeSendToEntity>() {
        @Override
        public NoticeSendToEntity createFromParcel(Parcel in) {
            return new NoticeSendToEntity(in);
        }

        @Override
        public NoticeSendToEntity[] newArray(int size) {
            return new NoticeSendToEntity[size];
        }
    };
}
