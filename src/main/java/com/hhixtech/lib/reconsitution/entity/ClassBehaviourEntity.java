package com.hhixtech.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级的一个评价项：score 大于 0 为表扬，小于 0 为待改进。
 * 两个评价项“相同”指名称相同且同为表扬或同为待改进。
 */
public class ClassBehaviourEntity implements Parcelable {
    public int score_option_id;
    public String name;
    /**
     * 图标
     */
    public String url;
    public int score;
    /**
     * 0 系统默认，其他为老师创建
     */
    public int type;
    public int type_desc;
    /**
     * 当前班级是否在用（1 在用）
     */
    public int is_used;
    /**
     * 使用它的老师数
     */
    public int use_count;
    public int created_at;
    /**
     * 创建的老师
     */
    public UserBean user;
    /**
     * 本地状态：选中、在相同评价项里选中、是否是当前班级的
     */
    public boolean isCheck;
    public boolean sameCheck;
    public boolean isMyClass;

    public ClassBehaviourEntity() {
    }

    /**
     * 是否与给出的图标、名称、分数都一样（即没有修改）
     */
    public boolean isModify(String url, String name, int score) {
        return TextUtils.equals(this.url, url) && TextUtils.equals(this.name, name) && this.score == score;
    }

    /**
     * 列表里除 score_option_id 为 exceptId 的以外，是否有与 name、score 相同的评价项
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
     * 列表里除 score_option_id 为 exceptId 的以外，是否有名称、分数、图标都一样的评价项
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
     * 从其他班级选中的评价项里，找出当前班级已有相同的，每个分一组：
     * 先是当前班级的相同项（isMyClass 为 true），最后是选中的那一项。没有相同的不成组。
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
     * 从其他班级选中的评价项里，当前班级没有相同的那些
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
     * 创建评价项的老师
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
