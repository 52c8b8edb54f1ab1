/*
 * Parcelable message record holding identifier strings, int type and code fields, text and link
 * strings, a nested NoticeListEntityParcelable in ext, and a read flag. The Parcel constructor
 * reads in the same order writeToParcel writes, with ext placed just before is_read. Since Parcel
 * values carry no names, a field added on one side must be added at the same spot on the other.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AssistantMessageEntity implements Parcelable {

    public String mj_id;
    public String mj_msgid;
    public String mj_recid;
    public String mj_chid;
    public String mj_mclient;
    public int m_id;
    public int m_type;
    public String m_title;
    public String m_action;
    public String m_result;
    public String m_h5url;
    public String m_goid;
    public int m_gocode;
    public String m_dateline;
    public String m_oweuid;
    public String mj_cid;
    public NoticeListEntityParcelable ext;
    public int is_read;

    public AssistantMessageEntity() {
    }


    /**
     * Three ints, m_id, m_type and m_gocode, sit among the strings, and reading any of them with
     * the wrong type would shift every later value. ext is rebuilt with
     * NoticeListEntityParcelable's class loader.
     */
    protected AssistantMessageEntity(Parcel in) {
        mj_id = in.readString();
        mj_msgid = in.readString();
        mj_recid = in.readString();
        mj_chid = in.readString();
        mj_mclient = in.readString();
        m_id = in.readInt();
        m_type = in.readInt();
        m_title = in.readString();
        m_action = in.readString();
        m_result = in.readString();
        m_h5url = in.readString();
        m_goid = in.readString();
        m_gocode = in.readInt();
        m_dateline = in.readString();
        m_oweuid = in.readString();
        mj_cid = in.readString();
        ext = in.readParcelable(NoticeListEntityParcelable.class.getClassLoader());
        is_read = in.readInt();
    }

    public static final Creator<AssistantMessageEntity> CREATOR = new Creator<AssistantMessageEntity>() {
        @Override
        public AssistantMessageEntity createFromParcel(Parcel in) {
            return new AssistantMessageEntity(in);
        }

        @Override
        public AssistantMessageEntity[] newArray(int size) {
            return new AssistantMessageEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mj_id);
        parcel.writeString(mj_msgid);
        parcel.writeString(mj_recid);
        parcel.writeString(mj_chid);
        parcel.writeString(mj_mclient);
        parcel.writeInt(m_id);
        parcel.writeInt(m_type);
        parcel.writeString(m_title);
        parcel.writeString(m_action);
        parcel.writeString(m_result);
        parcel.writeString(m_h5url);
        parcel.writeString(m_goid);
        parcel.writeInt(m_gocode);
        parcel.writeString(m_dateline);
        parcel.writeString(m_oweuid);
        parcel.writeString(mj_cid);
        parcel.writeParcelable(ext, i);
        parcel.writeInt(is_read);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
