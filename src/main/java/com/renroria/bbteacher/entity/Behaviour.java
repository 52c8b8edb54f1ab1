/*
 * Parcelable behaviour item with score, icon path and class fields, plus local state: an edit
 * flag, a drawable icon, a local type and index, and checked and refresh flags. All of these, the
 * local fields included, travel through the Parcel, so writeToParcel and the Parcel constructor
 * must keep the same order. equals and hashCode both use st_id alone, so items are matched in
 * collections by id.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renroria.bbteacher.R;

public class Behaviour implements Parcelable {
    public String st_id;//行为记录id
    public String st_name;
    public int st_score;
    public String st_url;
    public String full_url;
    public String st_order;//排序
    public int st_type;//类别id
    public String st_classid;//班级id
    public String st_master;
    public String st_newtime;//添加时间
    public String st_uptime;//修改时间
    public String st_status;//状态 1正常 -1删除
    public String st_typedesc;//行为描述
    public String creatorname;
    public String subject;
    public boolean isEditItem;
    /**
     * Defaults to the appraise_editor drawable; the Parcel constructor replaces it with the
     * parceled value.
     */
    public int icon = R.drawable.appraise_editor;
    public int stLocalType; //只是作内部使用
    public int stLocalIndex; //只是作内部使用
    public boolean isChecked = false;
    public boolean isRefreshClassBehaviourList = true;

    public Behaviour(){}

    public Behaviour(String st_name, int st_score){
        this.st_name = st_name;
        this.st_score = st_score;
    }

    /**
     * Sets only the local type, so st_type stays 0 and st_id stays null. Such an item is therefore
     * equal only to itself.
     */
    public Behaviour(int st_type){
        this.stLocalType = st_type;
    }

    /**
     * Works like the one-argument form but lets the caller clear isRefreshClassBehaviourList,
     * which otherwise starts as true.
     */
    public Behaviour(int st_type, boolean isRefreshClassBehaviourList){
        this.stLocalType = st_type;
        this.isRefreshClassBehaviourList = isRefreshClassBehaviourList;
    }
    /**
     * full_url is read after st_typedesc rather than next to st_url, which matches writeToParcel.
     * Each boolean comes back from a single byte, where any non-zero value means true.
     */
    protected Behaviour(Parcel in) {
        st_id = in.readString();
        st_name = in.readString();
        st_score = in.readInt();
        st_url = in.readString();
        st_order = in.readString();
        st_type = in.readInt();
        st_classid = in.readString();
        st_master = in.readString();
        st_newtime = in.readString();
        st_uptime = in.readString();
        st_status = in.readString();
        st_typedesc = in.readString();
        full_url = in.readString();
        creatorname = in.readString();
        subject = in.readString();
        isEditItem = in.readByte() != 0;
        icon = in.readInt();
        stLocalType = in.readInt();
        stLocalIndex = in.readInt();
        isChecked = in.readByte() != 0;
        isRefreshClassBehaviourList = in.readByte() != 0;
    }

    public static final Creator<Behaviour> CREATOR = new Creator<Behaviour>() {
        @Override
        public Behaviour createFromParcel(Parcel in) {
            return new Behaviour(in);
        }

        @Override
        public Behaviour[] newArray(int size) {
            return new Behaviour[size];
        }
    };

    @Override
    public int hashCode() {
        return st_id == null ? 0 : st_id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Behaviour))
            return false;
        Behaviour member = (Behaviour)o;
        // Compare the data members and return accordingly
        return st_id != null && st_id.equals(member.st_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(st_id);
        parcel.writeString(st_name);
        parcel.writeInt(st_score);
        parcel.writeString(st_url);
        parcel.writeString(st_order);
        parcel.writeInt(st_type);
        parcel.writeString(st_classid);
        parcel.writeString(st_master);
        parcel.writeString(st_newtime);
        parcel.writeString(st_uptime);
        parcel.writeString(st_status);
        parcel.writeString(st_typedesc);
        parcel.writeString(full_url);
        parcel.writeString(creatorname);
        parcel.writeString(subject);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (isEditItem ? 1 : 0));
        parcel.writeInt(icon);
        parcel.writeInt(stLocalType);
        parcel.writeInt(stLocalIndex);
        parcel.writeByte((byte) (isChecked ? 1 : 0));
        parcel.writeByte((byte) (isRefreshClassBehaviourList ? 1 : 0));
    }
}
