/*
 * Holds one courseware item's id, title and content behind getters and setters. It is Parcelable
 * so the item can be handed between components, writing the three strings in order and reading
 * them back in the same order.
 */
package com.hhixtech.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A courseware item (Kele courseware).
 */
public class CourseWareEntity implements Parcelable {
    private String id;
    private String title;
    private String content;

    public CourseWareEntity() {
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

    /**
     * The reads follow writeToParcel's order of id, title, content. Swapping any two would
     * silently put each value into the wrong field.
     */
    protected CourseWareEntity(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseWareEntity> CREATOR = new Creator<CourseWareEntity>() {
        @Override
        public CourseWareEntity createFromParcel(Parcel in) {
            return new CourseWareEntity(in);
        }

        @Override
        public CourseWareEntity[] newArray(int size) {
            return new CourseWareEntity[size];
        }
    };
}
