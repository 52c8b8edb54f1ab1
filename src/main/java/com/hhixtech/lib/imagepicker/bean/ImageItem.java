/*
 * Carries one picked image or video between screens as a Parcelable. writeToParcel writes the nine
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.hhixtech.lib.imagepicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image or video.
 */
public class ImageItem implements Parcelable {
    public String id;
    public String name;
    public String path;
    /**
     * Relative path after upload.
     */
    public String cosPath;
    public String extendName;
    public String mimeType;
    public long size;
    /**
     * Video duration, in milliseconds.
     */
    public long duration;
    /**
     * SearchTypeEnum.IMAGE or SearchTypeEnum.VIDEO.
     */
    public int searchTypeEnum;

    public ImageItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read onto the wrong value.
     */
    protected ImageItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        path = in.readString();
        cosPath = in.readString();
        extendName = in.readString();
        mimeType = in.readString();
        size = in.readLong();
        duration = in.readLong();
        searchTypeEnum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(cosPath);
        dest.writeString(extendName);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeInt(searchTypeEnum);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field here is a file descriptor.
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
