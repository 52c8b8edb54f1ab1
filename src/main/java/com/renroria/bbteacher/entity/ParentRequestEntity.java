/*
 * Describes a parent asking to join a class, with contact, chat and relation details plus the
 * child's avatar, and passes it between Android components as a Parcel. writeToParcel and the
 * Parcel constructor handle the nine strings in the same order, and the two must keep that order.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc :请求加入班级的家长
 */
public class ParentRequestEntity implements Parcelable {
    /**
     * uid : 98
     * avatar : null
     * usertype : ps
     * imsign : 98
     * relation_code : E0
     * relationname : 别人家的小蜗牛
     */
    public String uid, //家长的uid
            avatar, //头像
            usertype,
            mobile, //手机号
            imsign, //环信Id
            chname, //家长名字
            relation_code, //	关系CODE[各地区code不同]
            relationname, //	关系描述
            chavatar; //学生头像

    /**
     * Fields start null, so the Parcel carries null for any field that was never set.
     */
    public ParentRequestEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.avatar);
        dest.writeString(this.usertype);
        dest.writeString(this.mobile);
        dest.writeString(this.imsign);
        dest.writeString(this.chname);
        dest.writeString(this.relation_code);
        dest.writeString(this.relationname);
        dest.writeString(this.chavatar);
    }

    /**
     * Reads uid, avatar, usertype, mobile, imsign, chname, relation_code, relationname and
     * chavatar, the same order writeToParcel uses. Swapping two lines would silently swap their
     * values.
     */
    protected ParentRequestEntity(Parcel in) {
        this.uid = in.readString();
        this.avatar = in.readString();
        this.usertype = in.readString();
        this.mobile = in.readString();
        this.imsign = in.readString();
        this.chname = in.readString();
        this.relation_code = in.readString();
        this.relationname = in.readString();
        this.chavatar = in.readString();
    }

    public static final Creator<ParentRequestEntity> CREATOR = new Creator<ParentRequestEntity>() {
        @Override
        public ParentRequestEntity createFromParcel(Parcel source) {
            return new ParentRequestEntity(source);
        }

        @Override
        public ParentRequestEntity[] newArray(int size) {
            return new ParentRequestEntity[size];
        }
    };
}
