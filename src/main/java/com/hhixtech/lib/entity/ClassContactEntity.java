/*
 * Holds one class contact with its score, its parents and some UI-only state, and it is Parcelable
 * for passing between components. Two sentinel user_ids mark synthetic list rows rather than real
 * people. isAllClass and isAddStudent test for them, and getAllClassKey exposes the whole-class id
 * for use as a map key. Parcelling writes the nested Score as a Parcelable and parents as a typed
 * list. searchSpanned goes through TextUtils so that its styled spans survive. The read order in
 * the parcel constructor must mirror writeToParcel field for field.
 */
package com.hhixtech.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A class member (teacher or student) with the total assessment score; also cached in the local
 * contact table.
 * A user_id of "-1" is the list's "Whole class" row, "-2" the "Add student" row.
 */
public class ClassContactEntity implements Parcelable {
    /**
     * Kept private so callers test for the sentinel rows through isAllClass or isAddStudent, or
     * fetch the key with getAllClassKey, instead of comparing strings themselves.
     */
    private static final String ALL_CLASS_ID = "-1";
    private static final String ADD_STUDENT_ID = "-2";

    public String user_id;
    public String real_name;
    public String mark_name;
    public String real_name_pinyin;
    public String mark_name_pinyin;
    public String avatar;
    public String subject;
    public int user_role;
    /**
     * 1 head teacher.
     */
    public int class_role;
    public String class_id;
    /**
     * May be null. writeParcelable and readParcelable carry a null score through the parcel as
     * null.
     */
    public Score score;
    public ArrayList<ParentEntity> parents;
    /**
     * Local state: group title, 1 teacher / 2 student, group size, selected, search highlight text.
     */
    public String title;
    public int usertype;
    public String number;
    public boolean checked;
    public CharSequence searchSpanned;

    public ClassContactEntity() {
    }

    /**
     * Key used for "Whole class" in checkMaps.
     */
    public static String getAllClassKey() {
        return ALL_CLASS_ID;
    }

    public boolean isAllClass() {
        // Calls equals on the constant so that a null user_id simply yields false instead of
        // throwing.
        return ALL_CLASS_ID.equals(user_id);
    }

    public boolean isAddStudent() {
        return ADD_STUDENT_ID.equals(user_id);
    }

    /**
     * Total assessment score.
     */
    public static class Score implements Parcelable {
        public int sum_score;

        public Score() {
        }

        protected Score(Parcel in) {
            sum_score = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sum_score);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Score> CREATOR = new Creator<Score>() {
            @Override
            public Score createFromParcel(Parcel in) {
                return new Score(in);
            }

            @Override
            public Score[] newArray(int size) {
                return new Score[size];
            }
        };
    }

    protected ClassContactEntity(Parcel in) {
        user_id = in.readString();
        real_name = in.readString();
        mark_name = in.readString();
        real_name_pinyin = in.readString();
        mark_name_pinyin = in.readString();
        avatar = in.readString();
        subject = in.readString();
        user_role = in.readInt();
        class_role = in.readInt();
        class_id = in.readString();
        score = in.readParcelable(Score.class.getClassLoader());
        parents = in.createTypedArrayList(ParentEntity.CREATOR);
        title = in.readString();
        usertype = in.readInt();
        number = in.readString();
        checked = in.readByte() != 0;
        searchSpanned = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(real_name);
        dest.writeString(mark_name);
        dest.writeString(real_name_pinyin);
        dest.writeString(mark_name_pinyin);
        dest.writeString(avatar);
        dest.writeString(subject);
        dest.writeInt(user_role);
        dest.writeInt(class_role);
        dest.writeString(class_id);
        dest.writeParcelable(score, flags);
        dest.writeTypedList(parents);
        dest.writeString(title);
        dest.writeInt(usertype);
        dest.writeString(number);
        dest.writeByte((byte) (checked ? 1 : 0));
        TextUtils.writeToParcel(searchSpanned, dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassContactEntity> CREATOR = new Creator<ClassContactEntity>() {
        @Override
        public ClassContactEntity createFromParcel(Parcel in) {
            return new ClassContactEntity(in);
        }

        @Override
        public ClassContactEntity[] newArray(int size) {
            return new ClassContactEntity[size];
        }
    };
}
