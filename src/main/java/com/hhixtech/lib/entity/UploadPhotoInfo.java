/*
 * Describes one attachment and decides its kind from fileType or from its extension. The extension
 * comes from extendName, or else from the text after the last dot of filePath or url. The object
 * is also a Parcelable. Its fileType is written as the enum ordinal, with -1 standing for null,
 * and it is read back in the same field order.
 */
package com.hhixtech.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hhixtech.lib.filemanager.FileType;

import java.util.Locale;

/**
 * An attachment to upload or already uploaded: an image, video, voice recording or file.
 * Which kind is decided by fileType first, then the extension extendName (e.g. ".mp4"), then
 * filePath.
 */
public class UploadPhotoInfo implements Parcelable {
    public String id;
    public String name;
    /**
     * Local path; for an attachment already on the server, its address.
     */
    public String filePath;
    public String url;
    /**
     * Relative path after upload.
     */
    public String cosPath;
    public String extendName;
    public String mimeType;
    public FileType fileType;
    public long size;
    public String fileLength;
    /**
     * Duration, in milliseconds.
     */
    public long duration;
    public String time;
    public String cf_thumb;
    public String videoCoverUrl;
    /**
     * Row type in the list (album: 0 image, 1 title).
     */
    public int type;
    /**
     * Number of images under a title row.
     */
    public int title_secondCount;
    public boolean isCover;
    public boolean itemCheck;
    public boolean allCheck;

    public UploadPhotoInfo() {
    }

    /**
     * A set fileType decides the answer on its own. Only when fileType is null does the extension
     * list apply, so an "x.png" whose fileType is VIDEO is not an image.
     */
    public boolean isImage() {
        if (fileType != null) {
            return fileType == FileType.IMG;
        }
        switch (ext()) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return true;
            default:
                return false;
        }
    }

    /**
     * As with isImage, a non-null fileType overrides the extension. For example, "clip.MP4" with a
     * null fileType gives "mp4" and returns true.
     */
    public boolean isVideo() {
        if (fileType != null) {
            return fileType == FileType.VIDEO;
        }
        switch (ext()) {
            case "mp4":
            case "3gp":
            case "mov":
            case "avi":
            case "mkv":
            case "wmv":
            case "flv":
                return true;
            default:
                return false;
        }
    }

    /**
     * This check uses only the extension, so fileType has no effect on whether an item counts as
     * audio.
     */
    public boolean isAudio() {
        switch (ext()) {
            case "mp3":
            case "amr":
            case "aac":
            case "wav":
            case "m4a":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the lower-case extension without its dot, or "" when none can be found. For example,
     * extendName ".MP4" gives "mp4". With extendName empty and filePath "/a/b.JPG", the result is
     * "jpg". An empty result matches no case in the three checks, so all of them return false.
     */
    private String ext() {
        String ext = extendName;
        if (TextUtils.isEmpty(ext)) {
            // filePath wins when it is non-empty. Otherwise url is used, and it may be null.
            String path = !TextUtils.isEmpty(filePath) ? filePath : url;
            if (path == null || path.lastIndexOf('.') < 0) {
                return "";
            }
            ext = path.substring(path.lastIndexOf('.') + 1);
        }
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        return ext.toLowerCase(Locale.ROOT);
    }

    protected UploadPhotoInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        filePath = in.readString();
        url = in.readString();
        cosPath = in.readString();
        extendName = in.readString();
        mimeType = in.readString();
        int ft = in.readInt();
        // The ordinal is turned back into a constant, so FileType must keep its constant order
        // between writing and reading. A -1 gives back null.
        fileType = ft < 0 ? null : FileType.values()[ft];
        size = in.readLong();
        fileLength = in.readString();
        duration = in.readLong();
        time = in.readString();
        cf_thumb = in.readString();
        videoCoverUrl = in.readString();
        type = in.readInt();
        title_secondCount = in.readInt();
        isCover = in.readByte() != 0;
        itemCheck = in.readByte() != 0;
        allCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(filePath);
        dest.writeString(url);
        dest.writeString(cosPath);
        dest.writeString(extendName);
        dest.writeString(mimeType);
        // Null is written as -1, so the reader can tell it apart from ordinal 0.
        dest.writeInt(fileType == null ? -1 : fileType.ordinal());
        dest.writeLong(size);
        dest.writeString(fileLength);
        dest.writeLong(duration);
        dest.writeString(time);
        dest.writeString(cf_thumb);
        dest.writeString(videoCoverUrl);
        dest.writeInt(type);
        dest.writeInt(title_secondCount);
        dest.writeByte((byte) (isCover ? 1 : 0));
        dest.writeByte((byte) (itemCheck ? 1 : 0));
        dest.writeByte((byte) (allCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadPhotoInfo> CREATOR = new Creator<UploadPhotoInfo>() {
        @Override
        public UploadPhotoInfo createFromParcel(Parcel in) {
            return new UploadPhotoInfo(in);
        }

        @Override
        public UploadPhotoInfo[] newArray(int size) {
            return new UploadPhotoInfo[size];
        }
    };
}
