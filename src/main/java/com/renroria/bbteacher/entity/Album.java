/*
 * Parcelable record of one album entry, with nested parcelable types for its files, its creator
 * and its linked classes. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order and with the same types, because a Parcel stores values without names.
 * The nested CREATOR objects rebuild the file list, the class list and the creator. Two albums are
 * equal when their ci_id values match.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Album implements Parcelable {
    public String ci_id;//相册id
    public String ci_content;//描述内容
    public String ci_uid;//创建者uid
    public String ci_putip;//发布ip
    public Long ci_time;//相册时间
    public String ci_status;//状态 1 正常 -1 删除 0 草稿

    public int ci_zannum;//点赞数量
    public String cc_id;//班级id
    public String cc_info;
    public String cc_class;//班级id
    public String cc_classname;//班级名
    public int haszan;//是否点赞
    public CreaterBean creater;//创建者
    public ArrayList<FilesBean> files;//图片list
    public String coverurl;
    public String ci_filenum;
    public String coverId;
    public List<ClassinfoBean> classinfo;

    /**
     * Leaves every field at its default, so position starts at -1.
     */
    public Album(){}
    /**
     * Android finds this static field by name to rebuild albums from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    /**
     * Reads fields back in the exact order writeToParcel wrote them. Moving, adding or dropping a
     * field on only one side shifts every later read onto the wrong value. creater is rebuilt with
     * CreaterBean's class loader, and files and classinfo are rebuilt with their own CREATORs.
     */
    protected Album(Parcel in) {
        ci_id = in.readString();
        ci_content = in.readString();
        ci_uid = in.readString();
        ci_putip = in.readString();
        // The value is read as a primitive long and boxed into the Long field.
        ci_time = in.readLong();
        ci_status = in.readString();
        ci_zannum = in.readInt();
        cc_id = in.readString();
        cc_info = in.readString();
        cc_class = in.readString();
        cc_classname = in.readString();
        haszan = in.readInt();
        creater = in.readParcelable(CreaterBean.class.getClassLoader());
        files = in.createTypedArrayList(FilesBean.CREATOR);
        coverurl = in.readString();
        ci_filenum = in.readString();
        // position is read here even though its field is declared further down. Field initializers
        // run before this body, so the parceled value replaces the -1 default.
        position = in.readInt();
        classinfo = in.createTypedArrayList(ClassinfoBean.CREATOR);
        coverId = in.readString();
    }

    /**
     * Starts at -1 and travels through the Parcel together with the other fields.
     */
    public int position = -1;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Album))
            return false;
        Album member = (Album)o;
        // Compare the data members and return accordingly
        return ci_id.equals(member.ci_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ci_id);
        parcel.writeString(ci_content);
        parcel.writeString(ci_uid);
        parcel.writeString(ci_putip);
        parcel.writeLong(ci_time);
        parcel.writeString(ci_status);
        parcel.writeInt(ci_zannum);
        parcel.writeString(cc_id);
        parcel.writeString(cc_info);
        parcel.writeString(cc_class);
        parcel.writeString(cc_classname);
        parcel.writeInt(haszan);
        parcel.writeParcelable(creater, i);
        // writeTypedList writes the list size and then each element, which is the layout
        // createTypedArrayList expects. A null list is written as a marker and comes back as null,
        // not as an empty list.
        parcel.writeTypedList(files);
        parcel.writeString(coverurl);
        parcel.writeString(ci_filenum);
        parcel.writeInt(position);
        parcel.writeTypedList(classinfo);
        parcel.writeString(coverId);
    }

    /**
     * One attachment of an album, parceled field by field; cf_length is its only long value.
     */
    public static class FilesBean implements Parcelable {
        public static final Creator<FilesBean> CREATOR = new Creator<FilesBean>() {
            @Override
            public FilesBean createFromParcel(Parcel in) {
                return new FilesBean(in);
            }

            @Override
            public FilesBean[] newArray(int size) {
                return new FilesBean[size];
            }
        };
        public String cf_id;//附件id
        public String cf_title;//文件name
        public String cf_size;//大小
        public String cf_date;//添加时间
        public String cf_path;//cos绝对路径
        public String cf_url;//文件绝对路径
        public String cf_typedesc;//附件类型说明
        public String cf_ext;//文件类型 jpg txt等
        public String cf_info;
        public String cf_cover;//封面
        public long cf_length;//时长 音频 视频
        public String cf_thumb;//缩略图

        public FilesBean() {}

        /**
         * Mirrors writeToParcel below: ten strings, then cf_length as a long, then cf_thumb.
         * Reading the long at any other position would misread the fields after it.
         */
        protected FilesBean(Parcel in) {
            cf_id = in.readString();
            cf_title = in.readString();
            cf_size = in.readString();
            cf_date = in.readString();
            cf_path = in.readString();
            cf_url = in.readString();
            cf_typedesc = in.readString();
            cf_ext = in.readString();
            cf_info = in.readString();
            cf_cover = in.readString();
            cf_length = in.readLong();
            cf_thumb = in.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(cf_id);
            parcel.writeString(cf_title);
            parcel.writeString(cf_size);
            parcel.writeString(cf_date);
            parcel.writeString(cf_path);
            parcel.writeString(cf_url);
            parcel.writeString(cf_typedesc);
            parcel.writeString(cf_ext);
            parcel.writeString(cf_info);
            parcel.writeString(cf_cover);
            parcel.writeLong(cf_length);
            parcel.writeString(cf_thumb);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * The album's creator as four strings, written and read in the order uid, realname, avatar,
     * subject.
     */
    public static class CreaterBean implements Parcelable {
        public String uid;
        public String realname;
        public String avatar;
        public String subject;

        public CreaterBean() {

        }

        public static final Creator<CreaterBean> CREATOR = new Creator<CreaterBean>() {
            @Override
            public CreaterBean createFromParcel(Parcel source) {
                return new CreaterBean(source);
            }

            @Override
            public CreaterBean[] newArray(int size) {
                return new CreaterBean[size];
            }
        };

        protected CreaterBean(Parcel in) {
            uid = in.readString();
            realname = in.readString();
            avatar = in.readString();
            subject = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(uid);
            parcel.writeString(realname);
            parcel.writeString(avatar);
            parcel.writeString(subject);
        }
    }

    /**
     * One class linked to the album. Its four fields repeat the class fields on Album itself, and
     * Album.classinfo holds a list of these.
     */
    public static class ClassinfoBean implements Parcelable {
        public String cc_id;//班级id
        public String cc_info;
        public String cc_class;//班级id
        public String cc_classname;//班级名

        public ClassinfoBean() {}
        protected ClassinfoBean(Parcel in) {
            cc_id = in.readString();
            cc_info = in.readString();
            cc_class = in.readString();
            cc_classname = in.readString();
        }

        public static final Creator<ClassinfoBean> CREATOR = new Creator<ClassinfoBean>() {
            @Override
            public ClassinfoBean createFromParcel(Parcel in) {
                return new ClassinfoBean(in);
            }

            @Override
            public ClassinfoBean[] newArray(int size) {
                return new ClassinfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(cc_id);
            parcel.writeString(cc_info);
            parcel.writeString(cc_class);
            parcel.writeString(cc_classname);
        }
    }
}
