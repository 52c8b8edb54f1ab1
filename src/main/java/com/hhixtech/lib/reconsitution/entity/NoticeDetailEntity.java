/*
 * Holds the details of a notice or task and passes them between Android components as a
 * Parcelable. The outer class is a container of public fields: one InfoBean, one LinkBean and one
 * KeleBean, plus lists of ClassBean, FilesBean, SelectBean and PanfilesBean. Each nested type is
 * its own Parcelable with a CREATOR. writeToParcel writes the single objects with writeParcelable
 * and the lists with writeTypedList, and the Parcel constructor reads them back in the same order,
 * rebuilding the whole tree in one pass.
 */
package com.hhixtech.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.hhixtech.lib.entity.CloudFileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of a notice (or task): title and content, attachments, link, courseware, cloud drive
 * files, receipt options and the classes it was sent to.
 * Also used as the initial content when creating a notice with "Use as template".
 */
public class NoticeDetailEntity implements Parcelable {
    /**
     * Public fields with no getters; any of them may be null, and the Parcel code writes a null
     * field as null and restores it as null.
     */
    public InfoBean info;
    public List<ClassBean> classlist;
    /**
     * Also the attachment type of ClockInTemplateEntity and DynamicBean.
     */
    public List<FilesBean> files;
    public List<SelectBean> select;
    public LinkBean link;
    /**
     * Courseware.
     */
    public KeleBean kele;
    public List<PanfilesBean> panfiles;

    /**
     * Empty constructor for building an entity in code, as DynamicBean does.
     */
    public NoticeDetailEntity() {
    }

    /**
     * Title, content and deadline.
     */
    public static class InfoBean implements Parcelable {
        public String ann_title;
        public String ann_content;
        /**
         * Deadline, in seconds; 0 means none.
         */
        public long ann_fixtime;

        /**
         * Leaves both strings null and ann_fixtime 0, which means no deadline.
         */
        public InfoBean() {
        }

        /**
         * Reads title, content, then the long deadline, in the order writeToParcel writes them;
         * the deadline needs readLong to keep later reads aligned.
         */
        protected InfoBean(Parcel in) {
            ann_title = in.readString();
            ann_content = in.readString();
            ann_fixtime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ann_title);
            dest.writeString(ann_content);
            dest.writeLong(ann_fixtime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used when the outer class calls readParcelable, which finds this field through the class
         * loader passed there.
         */
        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel in) {
                return new InfoBean(in);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };
    }

    /**
     * A class it was sent to.
     */
    public static class ClassBean implements Parcelable {
        public String class_id;
        public String class_name;

        public ClassBean() {
        }

        /**
         * Restores class_id then class_name, matching writeToParcel.
         */
        protected ClassBean(Parcel in) {
            class_id = in.readString();
            class_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(class_id);
            dest.writeString(class_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Passed to createTypedArrayList when the outer entity restores classlist.
         */
        public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
            @Override
            public ClassBean createFromParcel(Parcel in) {
                return new ClassBean(in);
            }

            @Override
            public ClassBean[] newArray(int size) {
                return new ClassBean[size];
            }
        };
    }

    /**
     * An attachment. annf_typedesc is the type: "image", "video", "audio".
     */
    public static class FilesBean implements Parcelable {
        public String annf_id;
        public String annf_url;
        public String annf_relativeurl;
        public String annf_thumb;
        public String annf_ext;
        public String annf_size;
        public String annf_typedesc;
        /**
         * "1" image.
         */
        public String annf_ftype;
        /**
         * Audio or video duration, in seconds.
         */
        public int annf_length;

        public FilesBean() {
        }

        /**
         * Compares against the constant first, so a null annf_typedesc gives false instead of
         * throwing.
         */
        public boolean isVideo() {
            return "video".equals(annf_typedesc);
        }

        /**
         * True only for "image" and "video"; "audio", any other value and null give false.
         * annf_ftype is not consulted.
         */
        public boolean isImageOrVideo() {
            return "image".equals(annf_typedesc) || isVideo();
        }

        /**
         * Eight strings, then the int duration, in writeToParcel order. ClockInTemplateEntity
         * parcels its files through this same code, so a change here changes both formats.
         */
        protected FilesBean(Parcel in) {
            annf_id = in.readString();
            annf_url = in.readString();
            annf_relativeurl = in.readString();
            annf_thumb = in.readString();
            annf_ext = in.readString();
            annf_size = in.readString();
            annf_typedesc = in.readString();
            annf_ftype = in.readString();
            annf_length = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(annf_id);
            dest.writeString(annf_url);
            dest.writeString(annf_relativeurl);
            dest.writeString(annf_thumb);
            dest.writeString(annf_ext);
            dest.writeString(annf_size);
            dest.writeString(annf_typedesc);
            dest.writeString(annf_ftype);
            dest.writeInt(annf_length);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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
    }

    /**
     * One receipt option; num is the number of people who chose it.
     */
    public static class SelectBean implements Parcelable {
        public int id;
        public String content;
        /**
         * Option text in the notice details.
         */
        public String s_content;
        /**
         * PTSelectBean exposes this count through getNum.
         */
        public int num;

        public SelectBean() {
        }

        /**
         * Reads in the order id, content, s_content, num. A PTSelectBean written through this code
         * comes back as a plain SelectBean, because CREATOR builds SelectBean.
         */
        protected SelectBean(Parcel in) {
            id = in.readInt();
            content = in.readString();
            s_content = in.readString();
            num = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(content);
            dest.writeString(s_content);
            dest.writeInt(num);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SelectBean> CREATOR = new Creator<SelectBean>() {
            @Override
            public SelectBean createFromParcel(Parcel in) {
                return new SelectBean(in);
            }

            @Override
            public SelectBean[] newArray(int size) {
                return new SelectBean[size];
            }
        };
    }

    /**
     * Link.
     */
    public static class LinkBean implements Parcelable {
        /**
         * A single link, parcelled as url then title.
         */
        public String annf_url;
        public String annf_title;

        public LinkBean() {
        }

        protected LinkBean(Parcel in) {
            annf_url = in.readString();
            annf_title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(annf_url);
            dest.writeString(annf_title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LinkBean> CREATOR = new Creator<LinkBean>() {
            @Override
            public LinkBean createFromParcel(Parcel in) {
                return new LinkBean(in);
            }

            @Override
            public LinkBean[] newArray(int size) {
                return new LinkBean[size];
            }
        };
    }

    /**
     * Courseware.
     */
    public static class KeleBean implements Parcelable {
        /**
         * File id and title of the courseware, parcelled as strings in that order.
         */
        public String annf_fid;
        public String annf_title;

        public KeleBean() {
        }

        protected KeleBean(Parcel in) {
            annf_fid = in.readString();
            annf_title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(annf_fid);
            dest.writeString(annf_title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<KeleBean> CREATOR = new Creator<KeleBean>() {
            @Override
            public KeleBean createFromParcel(Parcel in) {
                return new KeleBean(in);
            }

            @Override
            public KeleBean[] newArray(int size) {
                return new KeleBean[size];
            }
        };
    }

    /**
     * One cloud drive file.
     */
    public static class PanfilesBean implements Parcelable {
        public String annf_id;
        public String annf_title;
        public String annf_url;
        public String annf_relativeurl;
        public String annf_ext;
        public String annf_size;
        public String annf_typedesc;
        /**
         * The uploader.
         */
        public String annf_author;

        public PanfilesBean() {
        }

        /**
         * Small icon in the list, the same as for this file on the cloud drive.
         */
        public int getSmallIconResId() {
            CloudFileEntity file = new CloudFileEntity();
            file.setF_name(annf_title);
            file.setF_ext(annf_ext);
            file.setF_type(annf_typedesc);
            return file.getSmallIconResId();
        }

        /**
         * Eight strings read in writeToParcel order, ending with the uploader; unlike FilesBean,
         * there is no numeric field.
         */
        protected PanfilesBean(Parcel in) {
            annf_id = in.readString();
            annf_title = in.readString();
            annf_url = in.readString();
            annf_relativeurl = in.readString();
            annf_ext = in.readString();
            annf_size = in.readString();
            annf_typedesc = in.readString();
            annf_author = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(annf_id);
            dest.writeString(annf_title);
            dest.writeString(annf_url);
            dest.writeString(annf_relativeurl);
            dest.writeString(annf_ext);
            dest.writeString(annf_size);
            dest.writeString(annf_typedesc);
            dest.writeString(annf_author);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PanfilesBean> CREATOR = new Creator<PanfilesBean>() {
            @Override
            public PanfilesBean createFromParcel(Parcel in) {
                return new PanfilesBean(in);
            }

            @Override
            public PanfilesBean[] newArray(int size) {
                return new PanfilesBean[size];
            }
        };
    }

    /**
     * readParcelable is given each nested class's loader so it can find the CREATOR from the class
     * name that writeParcelable stored; the typed lists take their CREATORs directly. Reordering
     * any line here or in writeToParcel breaks every read after it.
     */
    protected NoticeDetailEntity(Parcel in) {
        info = in.readParcelable(InfoBean.class.getClassLoader());
        classlist = in.createTypedArrayList(ClassBean.CREATOR);
        files = in.createTypedArrayList(FilesBean.CREATOR);
        select = in.createTypedArrayList(SelectBean.CREATOR);
        link = in.readParcelable(LinkBean.class.getClassLoader());
        kele = in.readParcelable(KeleBean.class.getClassLoader());
        panfiles = in.createTypedArrayList(PanfilesBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the object, or a null marker when the
        // field is null, and readParcelable turns that marker back into null.
        dest.writeParcelable(info, flags);
        // Each typed list is written as a count followed by its items, or as a null marker, so a
        // null list comes back as null rather than empty.
        dest.writeTypedList(classlist);
        dest.writeTypedList(files);
        dest.writeTypedList(select);
        dest.writeParcelable(link, flags);
        dest.writeParcelable(kele, flags);
        dest.writeTypedList(panfiles);
    }

    @Override
    public int describeContents() {
        // 0 because no nested object holds a file descriptor.
        return 0;
    }

    /**
     * Rebuilds the whole tree in one call through the Parcel constructor.
     */
    public static final Creator<NoticeDetailEntity> CREATOR = new Creator<NoticeDetailEntity>() {
        @Override
        public NoticeDetailEntity createFromParcel(Parcel in) {
            return new NoticeDetailEntity(in);
        }

        @Override
        public NoticeDetailEntity[] newArray(int size) {
            return new NoticeDetailEntity[size];
        }
    };
}
