/*
 * Holds a survey's id, title, content and cover image URL, filled in through setters after the
 * no-argument constructor. It passes between Android components as a Parcelable, and all four
 * strings are written and read back in one fixed order.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A survey made in the web page, waiting to be posted
 */
public class SurveyEntity implements Parcelable {
    private String id;
    private String title;
    private String content;
    private String coverUrl;

    public SurveyEntity() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Reads id, title, content and coverUrl in the order writeToParcel writes them. A change on
     * one side must be made on the other as well, or values land in the wrong fields.
     */
    protected SurveyEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        coverUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(coverUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the survey from a parcel through the protected constructor,
     * for example when it arrives as an Intent extra.
     */
    public static final Creator<SurveyEntity> CREATOR = new Creator<SurveyEntity>() {
        @Override
        public SurveyEntity createFromParcel(Parcel in) {
            return new SurveyEntity(in);
        }

        @Override
        public SurveyEntity[] newArray(int size) {
            return new SurveyEntity[size];
        }
    };
}
