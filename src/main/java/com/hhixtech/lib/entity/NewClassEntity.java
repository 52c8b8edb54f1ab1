/*
 * Carries one school class's data between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. The owner, school and
 * counts beans are written as nested parcelables, each rebuilt through its own CREATOR. A new
 * field must go in at the same position in both methods, or every value after it is read into the
 * wrong field.
 */
package com.hhixtech.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class.
 */
public class NewClassEntity implements Parcelable {
    public String class_id;
    public String name;
    public String grade;
    public String number;
    /**
     * Class number.
     */
    public String code;
    public String owner_id;
    public OwnerBean owner;
    public SchoolBean school;
    public CountsBean counts;
    /**
     * Whether it is a virtual class.
     */
    public boolean virtual;
    /**
     * 3 a class that needs no approval.
     */
    public int type;
    /**
     * 1 joined, anything else waiting for approval.
     */
    public int user_class_status;
    public int note_count;
    public int apply_count;
    /**
     * Number of behaviour items of the class.
     */
    public int score_option_count;
    /**
     * Local state: whether the current user is the head teacher, number of students.
     */
    public boolean isMaster;
    public int real_student_count;

    /**
     * Lets callers build an empty instance and fill the public fields directly, without a Parcel.
     */
    public NewClassEntity() {
    }

    /**
     * Head teacher.
     */
    public static class OwnerBean implements Parcelable {
        public String real_name;

        public OwnerBean() {
        }

        /**
         * Reads the single string that writeToParcel writes, so the two must stay in step.
         */
        protected OwnerBean(Parcel in) {
            real_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(real_name);
        }

        @Override
        public int describeContents() {
            // Zero means the object holds no file descriptors, so the Parcel needs no special
            // handling for it.
            return 0;
        }

        /**
         * The Android Parcelable mechanism finds this creator through the field name CREATOR, so
         * the name cannot change.
         */
        public static final Creator<OwnerBean> CREATOR = new Creator<OwnerBean>() {
            @Override
            public OwnerBean createFromParcel(Parcel in) {
                return new OwnerBean(in);
            }

            @Override
            public OwnerBean[] newArray(int size) {
                return new OwnerBean[size];
            }
        };
    }

    /**
     * The school it belongs to.
     */
    public static class SchoolBean implements Parcelable {
        public String name;

        public SchoolBean() {
        }

        protected SchoolBean(Parcel in) {
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SchoolBean> CREATOR = new Creator<SchoolBean>() {
            @Override
            public SchoolBean createFromParcel(Parcel in) {
                return new SchoolBean(in);
            }

            @Override
            public SchoolBean[] newArray(int size) {
                return new SchoolBean[size];
            }
        };
    }

    /**
     * Head counts.
     */
    public static class CountsBean implements Parcelable {
        public int teacher_count;
        public int parent_count;
        public int student_count;
        /**
         * Expected number of students.
         */
        public int expected_student_count;

        public CountsBean() {
        }

        /**
         * Reads the four counts in the order writeToParcel writes them: teacher, parent, student,
         * expected. Swapping two lines on one side only would silently exchange the counts,
         * because all four are ints.
         */
        protected CountsBean(Parcel in) {
            teacher_count = in.readInt();
            parent_count = in.readInt();
            student_count = in.readInt();
            expected_student_count = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(teacher_count);
            dest.writeInt(parent_count);
            dest.writeInt(student_count);
            dest.writeInt(expected_student_count);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CountsBean> CREATOR = new Creator<CountsBean>() {
            @Override
            public CountsBean createFromParcel(Parcel in) {
                return new CountsBean(in);
            }

            @Override
            public CountsBean[] newArray(int size) {
                return new CountsBean[size];
            }
        };
    }

    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel. It reads six strings, then three
     * nested parcelables, then the primitives, in the same order as the writer.
     */
    protected NewClassEntity(Parcel in) {
        class_id = in.readString();
        name = in.readString();
        grade = in.readString();
        number = in.readString();
        code = in.readString();
        owner_id = in.readString();
        // A null bean passed to writeParcelable comes back as null here, so owner, school and
        // counts may still be null after unparcelling. Each read uses its own bean's class loader
        // to find that bean's CREATOR.
        owner = in.readParcelable(OwnerBean.class.getClassLoader());
        school = in.readParcelable(SchoolBean.class.getClassLoader());
        counts = in.readParcelable(CountsBean.class.getClassLoader());
        // Booleans travel as one byte, 1 or 0, and any non-zero byte reads back as true.
        virtual = in.readByte() != 0;
        type = in.readInt();
        user_class_status = in.readInt();
        note_count = in.readInt();
        apply_count = in.readInt();
        score_option_count = in.readInt();
        // The local isMaster flag is parcelled too, so it survives being handed to another screen.
        isMaster = in.readByte() != 0;
        real_student_count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(class_id);
        dest.writeString(name);
        dest.writeString(grade);
        dest.writeString(number);
        dest.writeString(code);
        dest.writeString(owner_id);
        dest.writeParcelable(owner, flags);
        dest.writeParcelable(school, flags);
        dest.writeParcelable(counts, flags);
        dest.writeByte((byte) (virtual ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt(user_class_status);
        dest.writeInt(note_count);
        dest.writeInt(apply_count);
        dest.writeInt(score_option_count);
        dest.writeByte((byte) (isMaster ? 1 : 0));
        dest.writeInt(real_student_count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable mechanism uses this to rebuild single entities and to make typed arrays of
     * them.
     */
    public static final Creator<NewClassEntity> CREATOR = new Creator<NewClassEntity>() {
        @Override
        public NewClassEntity createFromParcel(Parcel in) {
            return new NewClassEntity(in);
        }

        @Override
        public NewClassEntity[] newArray(int size) {
            return new NewClassEntity[size];
        }
    };
}
