/*
 * Carries one clock-in template, or the starting content of a new clock-in, and passes it between
 * Android components as a Parcelable. Fields are filled through setters, for example by
 * DynamicBean.changeToClockInTemplateEntity. writeToParcel flattens them in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.hhixtech.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A clock-in template (also the initial content when creating a clock-in with "Use as template").
 * ann_freqtype: 1 daily, 2 every other day, 3 workdays, anything else custom, when ann_freq is 7
 * characters of "0"/"1", one per day.
 */
public class ClockInTemplateEntity implements Parcelable {
    private String ann_id;
    private String ann_title;
    private String ann_content;
    private String cover;
    /**
     * Number of clock-in days.
     */
    private int ann_days;
    private int ann_freqtype;
    private String ann_freq;
    /**
     * Text of the frequency, e.g. "Daily".
     */
    private String strfre;
    /**
     * Number of people who have used it.
     */
    private String nj_num;
    /**
     * Attachments reuse NoticeDetailEntity.FilesBean, so they are parcelled with that class's
     * CREATOR, and any change to its format changes this one too.
     */
    private List<NoticeDetailEntity.FilesBean> files;

    /**
     * Leaves every field null or 0; code that builds a template through setters needs this
     * constructor.
     */
    public ClockInTemplateEntity() {
    }

    public String getAnn_id() {
        return ann_id;
    }

    public void setAnn_id(String ann_id) {
        this.ann_id = ann_id;
    }

    public String getAnn_title() {
        return ann_title;
    }

    public void setAnn_title(String ann_title) {
        this.ann_title = ann_title;
    }

    public String getAnn_content() {
        return ann_content;
    }

    public void setAnn_content(String ann_content) {
        this.ann_content = ann_content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getAnn_days() {
        return ann_days;
    }

    public void setAnn_days(int ann_days) {
        this.ann_days = ann_days;
    }

    public int getAnn_freqtype() {
        return ann_freqtype;
    }

    public void setAnn_freqtype(int ann_freqtype) {
        this.ann_freqtype = ann_freqtype;
    }

    public String getAnn_freq() {
        return ann_freq;
    }

    public void setAnn_freq(String ann_freq) {
        this.ann_freq = ann_freq;
    }

    public String getStrfre() {
        return strfre;
    }

    public void setStrfre(String strfre) {
        this.strfre = strfre;
    }

    public String getNj_num() {
        return nj_num;
    }

    public void setNj_num(String nj_num) {
        this.nj_num = nj_num;
    }

    public List<NoticeDetailEntity.FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<NoticeDetailEntity.FilesBean> files) {
        this.files = files;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: seven strings and two ints
     * interleaved, then the file list. Adding, removing or reordering a field on one side without
     * the other shifts every later read and corrupts the object.
     */
    protected ClockInTemplateEntity(Parcel in) {
        ann_id = in.readString();
        ann_title = in.readString();
        ann_content = in.readString();
        cover = in.readString();
        ann_days = in.readInt();
        ann_freqtype = in.readInt();
        ann_freq = in.readString();
        strfre = in.readString();
        nj_num = in.readString();
        // Returns null when a null list was written, so files can still be null after
        // unparcelling.
        files = in.createTypedArrayList(NoticeDetailEntity.FilesBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ann_id);
        dest.writeString(ann_title);
        dest.writeString(ann_content);
        dest.writeString(cover);
        dest.writeInt(ann_days);
        dest.writeInt(ann_freqtype);
        dest.writeString(ann_freq);
        dest.writeString(strfre);
        dest.writeString(nj_num);
        // writeTypedList writes the count and then each FilesBean through its own writeToParcel,
        // or only a null marker when files is null.
        dest.writeTypedList(files);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The Android framework looks up this static field to rebuild instances from a Parcel;
     * newArray supports typed array creation.
     */
    public static final Creator<ClockInTemplateEntity> CREATOR = new Creator<ClockInTemplateEntity>() {
        @Override
        public ClockInTemplateEntity createFromParcel(Parcel in) {
            return new ClockInTemplateEntity(in);
        }

        @Override
        public ClockInTemplateEntity[] newArray(int size) {
            return new ClockInTemplateEntity[size];
        }
    };
}
