package com.hhixtech.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A behaviour item of a class: a score above 0 is praise, below 0 needs improvement.
 * Two behaviour items are "the same" when their names are equal and both are praise or both need
 * improvement.
 */
public class ClassBehaviourEntity implements Parcelable {
    public int score_option_id;
    public String name;
    /**
     * Icon.
     */
    public String url;
    public int score;
    /**
     * 0 system default, anything else created by a teacher.
     */
    public int type;
    public int type_desc;
    /**
     * Whether the current class uses it (1 in use).
     */
    public int is_used;
    /**
     * Number of teachers using it.
     */
    public int use_count;
    public int created_at;
    /**
     * The teacher who created it.
     */
    public UserBean user;
    /**
     * Local state: selected, selected among same behaviour items, whether it belongs to the current
     * class.
     */
    public boolean isCheck;
    public boolean sameCheck;
    public boolean isMyClass;

    public ClassBehaviourEntity() {
    }

    /**
     * Whether the icon, name and score all equal the given ones (that is, nothing was changed).
     */
    public boolean isModify(String url, String name, int score) {
        return TextUtils.equals(this.url, url) && TextUtils.equals(this.name, name) && this.score == score;
    }

    /**
     * Whether the list, except the item whose score_option_id is exceptId, has a behaviour item
     * with the same name and score.
     */
    public static boolean hasSameBehaviour(List<ClassBehaviourEntity> list, int exceptId, String name, int score) {
        if (list == null) {
            return false;
        }
        for (ClassBehaviourEntity entity : list) {
            if (entity != null && entity.score_option_id != exceptId && entity.isSame(name, score)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the list, except the item whose score_option_id is exceptId, has a behaviour item
     * with the same name, score and icon.
     */
    public static boolean hasThreeSameBehaviour(List<ClassBehaviourEntity> list, int exceptId, String name, int score, String url) {
        if (list == null) {
            return false;
        }
        for (ClassBehaviourEntity entity : list) {
            if (entity != null && entity.score_option_id != exceptId
                    && TextUtils.equals(entity.name, name) && entity.score == score && TextUtils.equals(entity.url, url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Among the behaviour items picked from other classes, finds those the current class already
     * has, one group each:
     * first the current class's same items (isMyClass true), last the picked item. Items with no
     * match form no group.
     */
    public static List<List<ClassBehaviourEntity>> getSameBehaviour(List<ClassBehaviourEntity> current, List<ClassBehaviourEntity> others) {
        List<List<ClassBehaviourEntity>> groups = new ArrayList<>();
        if (current == null || others == null) {
            return groups;
        }
        for (ClassBehaviourEntity other : others) {
            if (other == null) {
                continue;
            }
            List<ClassBehaviourEntity> group = new ArrayList<>();
            for (ClassBehaviourEntity mine : current) {
                if (mine != null && mine.isSame(other.name, other.score)) {
                    mine.isMyClass = true;
                    group.add(mine);
                }
            }
            if (!group.isEmpty()) {
                other.isMyClass = false;
                group.add(other);
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * Among the behaviour items picked from other classes, those the current class has no match
     * for.
     */
    public static List<ClassBehaviourEntity> getDifferenceBehaviour(List<ClassBehaviourEntity> current, List<ClassBehaviourEntity> others) {
        List<ClassBehaviourEntity> differ = new ArrayList<>();
        if (others == null) {
            return differ;
        }
        for (ClassBehaviourEntity other : others) {
            if (other != null && !hasSameBehaviour(current, Integer.MIN_VALUE, other.name, other.score)) {
                differ.add(other);
            }
        }
        return differ;
    }

    private boolean isSame(String name, int score) {
        return TextUtils.equals(this.name, name) && (this.score > 0) == (score > 0);
    }

    /**
     * The teacher who created the behaviour item.
     */
    public static class UserBean implements Parcelable {
        public String user_id;
        public String real_name;
        public String mark_name;
        public String subject;

        public UserBean() {
        }

        protected UserBean(Parcel in) {
            user_id = in.readString();
            real_name = in.readString();
            mark_name = in.readString();
            subject = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(user_id);
            dest.writeString(real_name);
            dest.writeString(mark_name);
            dest.writeString(subject);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel in) {
                return new UserBean(in);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }

    protected ClassBehaviourEntity(Parcel in) {
        score_option_id = in.readInt();
        name = in.readString();
        url = in.readString();
        score = in.readInt();
        type = in.readInt();
        type_desc = in.readInt();
        is_used = in.readInt();
        use_count = in.readInt();
        created_at = in.readInt();
        user = in.readParcelable(UserBean.class.getClassLoader());
        isCheck = in.readByte() != 0;
        sameCheck = in.readByte() != 0;
        isMyClass = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score_option_id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(score);
        dest.writeInt(type);
        dest.writeInt(type_desc);
        dest.writeInt(is_used);
        dest.writeInt(use_count);
        dest.writeInt(created_at);
        dest.writeParcelable(user, flags);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (sameCheck ? 1 : 0));
        dest.writeByte((byte) (isMyClass ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClassBehaviourEntity> CREATOR = new Creator<ClassBehaviourEntity>() {
        @Override
        public ClassBehaviourEntity createFromParcel(Parcel in) {
            return new ClassBehaviourEntity(in);
        }

        @Override
        public ClassBehaviourEntity[] newArray(int size) {
            return new ClassBehaviourEntity[size];
        }
    };
}
