/*
 * Describes one cloud drive entry and works out how to present it. Type checks and the icon choice
 * go through kind(). kind() trusts f_type when it holds a known value and otherwise infers the
 * type from ext(). ext() takes f_ext, or failing that the suffix of f_name, and normalises it.
 * toCloudFileEntity turns a make-folder result into a folder entry. equals treats two entries as
 * the same when they share f_id and are both folders or both non-folders. Parcelling writes the
 * ten fields in a fixed order that the parcel constructor repeats.
 */
package com.hhixtech.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hhixtech.lib.R;

import java.util.Locale;

/**
 * A file or folder on the cloud drive. f_type is the file type: "folder" for a folder, "image",
 * "video", "audio", and "file" for other files; without a type the extension f_ext decides. The
 * same f_id is the same file.
 */
public class CloudFileEntity implements Parcelable {
    private static final String TYPE_FOLDER = "folder";
    private static final String TYPE_IMAGE = "image";
    private static final String TYPE_VIDEO = "video";
    private static final String TYPE_AUDIO = "audio";

    private String f_id;
    private String f_uid;
    private String f_name;
    private String f_url;
    private String f_relativeurl;
    private String f_ext;
    private String f_type;
    private String f_size;
    /**
     * Creation time, in seconds.
     */
    private String f_time;
    /**
     * Depth of the folder; 1 directly under the root.
     */
    private int pd_level;

    public CloudFileEntity() {
    }

    /**
     * A newly created folder as a cloud drive entry.
     */
    public static CloudFileEntity toCloudFileEntity(FolderCreateEntity folder) {
        // Only id, name, level and type are filled in. The url, size, time, owner and extension of
        // the new entry stay null.
        CloudFileEntity entity = new CloudFileEntity();
        entity.f_id = folder.pd_id;
        entity.f_name = folder.pd_name;
        entity.pd_level = folder.pd_level;
        entity.f_type = TYPE_FOLDER;
        return entity;
    }

    /**
     * Reads f_type directly rather than kind(), since kind() only reports a folder when f_type
     * already says so. No file extension can make an entry a folder.
     */
    public boolean isFolderType() {
        return TYPE_FOLDER.equals(f_type);
    }

    public boolean isImageType() {
        return TYPE_IMAGE.equals(kind());
    }

    public boolean isVideoType() {
        return TYPE_VIDEO.equals(kind());
    }

    /**
     * Small icon in the list.
     */
    public int getSmallIconResId() {
        // Folders are checked first so that a folder whose name contains a dot never picks up a
        // file icon.
        if (isFolderType()) {
            return R.drawable.lib_fileicon_folder;
        }
        String kind = kind();
        if (TYPE_IMAGE.equals(kind)) {
            return R.drawable.lib_fileicon_image;
        }
        if (TYPE_VIDEO.equals(kind)) {
            return R.drawable.lib_fileicon_video;
        }
        if (TYPE_AUDIO.equals(kind)) {
            return R.drawable.lib_fileicon_audio;
        }
        // ext() never returns null, which matters because a Java switch on a null String throws.
        // For example, name "Report.DOCX" with no f_ext gives "docx" and the word icon.
        String ext = ext();
        switch (ext) {
            case "doc":
            case "docx":
                return R.drawable.lib_fileicon_word;
            case "xls":
            case "xlsx":
                return R.drawable.lib_fileicon_excel;
            case "ppt":
            case "pptx":
                return R.drawable.lib_fileicon_ppt;
            case "pdf":
                return R.drawable.lib_fileicon_pdf;
            default:
                return R.drawable.lib_fileicon_other;
        }
    }

    /**
     * The file type: f_type first, otherwise by extension.
     */
    private String kind() {
        // Any other f_type, including "file", null or an unknown value, falls through to the
        // extension. So f_type "file" with name "a.jpg" still counts as an image.
        if (TYPE_IMAGE.equals(f_type) || TYPE_VIDEO.equals(f_type) || TYPE_AUDIO.equals(f_type) || TYPE_FOLDER.equals(f_type)) {
            return f_type;
        }
        switch (ext()) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return TYPE_IMAGE;
            case "mp4":
            case "mov":
            case "avi":
            case "3gp":
            case "mkv":
            case "wmv":
            case "flv":
                return TYPE_VIDEO;
            case "mp3":
            case "amr":
            case "aac":
            case "wav":
            case "m4a":
                return TYPE_AUDIO;
            default:
                // Unknown extensions, and the empty string from ext(), end up as generic files.
                return "file";
        }
    }

    private String ext() {
        String ext = f_ext;
        // The name is used only when f_ext is null or empty, and only the part after the last dot
        // is taken. "archive.tar.gz" gives "gz", and "notes." gives "", which lands in the default
        // branches.
        if (TextUtils.isEmpty(ext) && f_name != null && f_name.lastIndexOf('.') >= 0) {
            ext = f_name.substring(f_name.lastIndexOf('.') + 1);
        }
        // Reached when f_ext is null and the name is null or has no dot. Returning "" keeps the
        // callers' switches from throwing.
        if (ext == null) {
            return "";
        }
        // Strips a single leading dot so that an extension sent as ".PNG" is handled like "PNG".
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        // Locale.ROOT keeps the lowercasing independent of the device language. Under some
        // locales, such as Turkish, an uppercase "I" would otherwise not become "i".
        return ext.toLowerCase(Locale.ROOT);
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getF_uid() {
        return f_uid;
    }

    public void setF_uid(String f_uid) {
        this.f_uid = f_uid;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getF_url() {
        return f_url;
    }

    public void setF_url(String f_url) {
        this.f_url = f_url;
    }

    public String getF_relativeurl() {
        return f_relativeurl;
    }

    public void setF_relativeurl(String f_relativeurl) {
        this.f_relativeurl = f_relativeurl;
    }

    public String getF_ext() {
        return f_ext;
    }

    public void setF_ext(String f_ext) {
        this.f_ext = f_ext;
    }

    public void setF_type(String f_type) {
        this.f_type = f_type;
    }

    public String getF_size() {
        return f_size;
    }

    public void setF_size(String f_size) {
        this.f_size = f_size;
    }

    public String getF_time() {
        return f_time;
    }

    public void setF_time(String f_time) {
        this.f_time = f_time;
    }

    public int getPd_level() {
        return pd_level;
    }

    public void setPd_level(int pd_level) {
        this.pd_level = pd_level;
    }

    /**
     * Reads in the same order as writeToParcel: the nine strings, then pd_level as an int.
     */
    protected CloudFileEntity(Parcel in) {
        f_id = in.readString();
        f_uid = in.readString();
        f_name = in.readString();
        f_url = in.readString();
        f_relativeurl = in.readString();
        f_ext = in.readString();
        f_type = in.readString();
        f_size = in.readString();
        f_time = in.readString();
        pd_level = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(f_id);
        dest.writeString(f_uid);
        dest.writeString(f_name);
        dest.writeString(f_url);
        dest.writeString(f_relativeurl);
        dest.writeString(f_ext);
        dest.writeString(f_type);
        dest.writeString(f_size);
        dest.writeString(f_time);
        dest.writeInt(pd_level);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CloudFileEntity> CREATOR = new Creator<CloudFileEntity>() {
        @Override
        public CloudFileEntity createFromParcel(Parcel in) {
            return new CloudFileEntity(in);
        }

        @Override
        public CloudFileEntity[] newArray(int size) {
            return new CloudFileEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CloudFileEntity)) {
            return false;
        }
        CloudFileEntity other = (CloudFileEntity) o;
        // A folder and a file that share an f_id are not equal. An entry with a null f_id equals
        // only itself, through the identity check above.
        return f_id != null && f_id.equals(other.f_id) && isFolderType() == other.isFolderType();
    }

    @Override
    public int hashCode() {
        // Hashes on f_id alone. Equal entries always share f_id, so this stays consistent with
        // equals, and a folder and a file with the same id merely land in the same bucket.
        return f_id == null ? System.identityHashCode(this) : f_id.hashCode();
    }
}
