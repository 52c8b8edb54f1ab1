/*
 * Holds one notice in a list: the notice's own fields, its reply and marking fields, attachment
 * images, a class list and view-state flags. It is passed between screens as a Parcelable. The
 * writer and the Parcel constructor walk the fields in one shared order that ends with the four
 * boolean flags. The nested ClassBean is a separate Parcelable with its own order contract. Many
 * codes such as read, feedback and score flags are kept as Strings, so comparisons must use string
 * values.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;

import java.util.List;

public class NoticeListEntityParcelable implements Parcelable {
    /**
     * These view flags default to false. Though declared first, they are written and read at the
     * very end of the parcel, after all notice data.
     */
    public boolean isShowWarn = false;
    public boolean isEnded = false;

    public String ann_id;
    public String ann_type;
    public String ann_title;
    public String ann_content;
    public long ann_dateline;
    public long ann_createtime;
    public long ann_sendtime;
    public long ann_fixtime;
    public long ann_wartime;
    public String ann_makefix;
    public String ann_putuid;
    public String ann_putip;
    public int ann_status;
    public int ann_reply;
    public int ann_stunum;
    public int ann_readnum;
    public int ann_replynum;
    public int ann_hasatt;
    public String realname;
    public String avatar;
    public String subject;
    public int ann_autocon;
    /**
     * Attachments are parcelled as a typed list and rebuilt with
     * NoticeDetailEntity.FilesBean.CREATOR, so FilesBean must itself be Parcelable.
     */
    public List<NoticeDetailEntity.FilesBean> imgfiles;
    /**
     * 回执通告阅读标志 0未处理 1已阅读
     */
    public String nj_read;
    /**
     * 回执通知回执结果：0-待回复 1-同意参加，2-不同意参加
     */
    public String nj_fbselect;
    /**
     * 回执通告回执内容
     */
    public String nj_feedback;
    /**
     * 是否是匿名活动:0否1是
     */
    public String ann_anony;
    /**
     * 回执通告回执选项
     */
    public String select;
    /**
     * 回执通知批改时间 毫秒
     */
    public String nj_marktime;
    /**
     * 回执通告批改分数 -1是未批改过
     */
    public String nj_markscore;
    /**
     * 回执通告回执主观文件ID
     */
    public String nj_subcon;
    /**
     * 投票ID   null为没发起过
     */
    public String ann_survey;
    /**
     * isDone and expand are view state defaulting to false. In the parcel they follow isShowWarn
     * and isEnded, in that order.
     */
    public boolean isDone = false;
    public List<ClassBean> classlist;

    public boolean expand = false;

    public NoticeListEntityParcelable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ann_id);
        dest.writeString(this.ann_type);
        dest.writeString(this.ann_title);
        dest.writeString(this.ann_content);
        dest.writeLong(this.ann_dateline);
        dest.writeLong(this.ann_createtime);
        dest.writeLong(this.ann_sendtime);
        dest.writeLong(this.ann_fixtime);
        dest.writeLong(this.ann_wartime);
        dest.writeString(this.ann_makefix);
        dest.writeString(this.ann_putuid);
        dest.writeString(this.ann_putip);
        dest.writeInt(this.ann_status);
        dest.writeInt(this.ann_reply);
        dest.writeInt(this.ann_stunum);
        dest.writeInt(this.ann_readnum);
        dest.writeInt(this.ann_replynum);
        dest.writeInt(this.ann_hasatt);
        dest.writeString(this.realname);
        dest.writeString(this.avatar);
        dest.writeString(this.subject);
        dest.writeInt(this.ann_autocon);
        // writeTypedList writes the size and then each item. A null list is written as -1, and
        // createTypedArrayList returns null for it.
        dest.writeTypedList(this.imgfiles);
        dest.writeString(this.nj_read);
        dest.writeString(this.nj_fbselect);
        dest.writeString(this.nj_feedback);
        dest.writeString(this.ann_anony);
        dest.writeString(this.select);
        dest.writeString(this.nj_marktime);
        dest.writeString(this.nj_markscore);
        dest.writeString(this.nj_subcon);
        dest.writeString(this.ann_survey);
        // Flags go as one byte each, 1 for true, in the order isShowWarn, isEnded, isDone, expand.
        dest.writeByte(this.isShowWarn ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.expand ? (byte) 1 : (byte) 0);
    }

    protected NoticeListEntityParcelable(Parcel in) {
        // Reads back in the writer's exact order. The last four bytes become the flags, where any
        // nonzero value is true.
        this.ann_id = in.readString();
        this.ann_type = in.readString();
        this.ann_title = in.readString();
        this.ann_content = in.readString();
        this.ann_dateline = in.readLong();
        this.ann_createtime = in.readLong();
        this.ann_sendtime = in.readLong();
        this.ann_fixtime = in.readLong();
        this.ann_wartime = in.readLong();
        this.ann_makefix = in.readString();
        this.ann_putuid = in.readString();
        this.ann_putip = in.readString();
        this.ann_status = in.readInt();
        this.ann_reply = in.readInt();
        this.ann_stunum = in.readInt();
        this.ann_readnum = in.readInt();
        this.ann_replynum = in.readInt();
        this.ann_hasatt = in.readInt();
        this.realname = in.readString();
        this.avatar = in.readString();
        this.subject = in.readString();
        this.ann_autocon = in.readInt();
        this.imgfiles = in.createTypedArrayList(NoticeDetailEntity.FilesBean.CREATOR);
        this.nj_read = in.readString();
        this.nj_fbselect = in.readString();
        this.nj_feedback = in.readString();
        this.ann_anony = in.readString();
        this.select = in.readString();
        this.nj_marktime = in.readString();
        this.nj_markscore = in.readString();
        this.nj_subcon = in.readString();
        this.ann_survey = in.readString();
        this.isShowWarn = in.readByte() != 0;
        this.isEnded = in.readByte() != 0;
        this.isDone = in.readByte() != 0;
        this.expand = in.readByte() != 0;
    }

    /**
     * createFromParcel rebuilds an instance through the protected constructor, and newArray
     * supplies a typed array of the requested size for parcel array reads.
     */
    public static final Creator<NoticeListEntityParcelable> CREATOR = new Creator<NoticeListEntityParcelable>() {
        @Override
        public NoticeListEntityParcelable createFromParcel(Parcel in) {
            return new NoticeListEntityParcelable(in);
        }

        @Override
        public NoticeListEntityParcelable[] newArray(int size) {
            return new NoticeListEntityParcelable[size];
        }
    };

    /**
     * Holds one class row of a notice: id, type, notice id, class id and name, feedback and read
     * codes as Strings, and four int counts. It parcels itself with the same order rule as the
     * outer class.
     */
    public static class ClassBean implements Parcelable {



        public String nc_id;
        public String nc_type;
        public String nc_anid;
        public String nc_class;
        public String nc_classname;
        /**
         * 0待反馈  1不同意参加 2同意参加
         */
        public String nc_feedback;
        /**
         * 0未读  1已读
         */
        public String nj_read;
        /**
         * 阅读的学生总数
         */
        public String nj_stunum;
        /**
         * 确认收到的监护人总数
         */
        public String nj_parnum;
        /**
         *学生数
         */
        public int nc_realstu;
        /**
         *班级确认收到人数
         */
        public int nc_allclass;
        /**
         *学生确认收到人数
         */
        public int nc_allstu;
        public int nc_alltea;

        public ClassBean() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.nc_id);
            dest.writeString(this.nc_type);
            dest.writeString(this.nc_anid);
            dest.writeString(this.nc_class);
            dest.writeString(this.nc_classname);
            dest.writeString(this.nc_feedback);
            dest.writeString(this.nj_read);
            dest.writeString(this.nj_stunum);
            dest.writeString(this.nj_parnum);
            dest.writeInt(this.nc_realstu);
            dest.writeInt(this.nc_allclass);
            dest.writeInt(this.nc_allstu);
            dest.writeInt(this.nc_alltea);
        }

        protected ClassBean(Parcel in) {
            // Each read takes the same position the writer used, so the string counts such as
            // nj_stunum and nj_parnum stay Strings here, unlike the int counts after them.
            this.nc_id = in.readString();
            this.nc_type = in.readString();
            this.nc_anid = in.readString();
            this.nc_class = in.readString();
            this.nc_classname = in.readString();
            this.nc_feedback = in.readString();
            this.nj_read = in.readString();
            this.nj_stunum = in.readString();
            this.nj_parnum = in.readString();
            this.nc_realstu = in.readInt();
            this.nc_allclass = in.readInt();
            this.nc_allstu = in.readInt();
            this.nc_alltea = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds a ClassBean through the protected constructor, and newArray returns a typed
         * array for parcel list and array reads.
         */
        public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
            @Override
            public ClassBean createFromParcel(Parcel source) {
                return new ClassBean(source);
            }

            @Override
            public ClassBean[] newArray(int size) {
                return new ClassBean[size];
            }
        };
    }
}
