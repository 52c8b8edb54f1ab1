/*
 * Holds a class record, passed between screens as a Parcelable and also used as a selection item
 * when choosing recipients. The static toClassEntity overloads build it from three library types.
 * Each copies only the fields its source offers. The NewClassEntity form also precomputes the
 * display tag and the count of selected people. Equality and hashing both use class_id only, and
 * the parcel writer and reader share one field order.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.hhixtech.lib.entity.ClassMemberEntity;
import com.hhixtech.lib.entity.CommUserEntity;
import com.hhixtech.lib.entity.NewClassEntity;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;

public class ClassEntity implements Parcelable {
    public String class_id;
    public String class_name;
    public int class_status;
    public int members_count;
    public String class_validkey;
    public String school_name;
    public String school_id;
    public String class_author;
    public String createuid;
    public String create_user_id;
    public int class_is_virtual;
    public boolean existence;
    public boolean applying;
    public String uid;
    public int class_role;
    public String master;
    public String hasJoin;
    public CommUserEntity user;
    public int class_isvirtual;
    /**
     * These selection fields start as nothing checked, a count of zero, an empty tag rather than
     * null, and both teacher and child checking enabled.
     */
    public boolean isChecked = false;
    public boolean isInTeam = false;
    public int checkedCount = 0;
    public boolean training_class;
    public boolean isTeachersAllChecked = false;
    public boolean isChildrenAllChecked = false;
    public String classTag = "";
    public boolean teacherCheckable = true;
    public boolean childCheckable = true;

    public ClassEntity() {
    }

    /**
     * 将班级成员信息对象转换为班级信息对象
     */
    public static ClassEntity toClassEntity(ClassMemberEntity entity) {
        // Only id, name and the training flag are copied. All selection fields keep their
        // defaults, so isChecked is false and checkedCount is 0.
        ClassEntity classEntity = new ClassEntity();
        classEntity.class_id = entity.class_id;
        classEntity.class_name = entity.class_name;
        classEntity.training_class = entity.training_class;
        return classEntity;
    }

    public static ClassEntity toClassEntity(NewClassEntity myClassEntity) {
        // The students-only form, since it passes false for isSendAllClass.
        return toClassEntity(myClassEntity, false);
    }

    /**
     * 将班级信息对象转换为班级信息对象
     */
    public static ClassEntity toClassEntity(NewClassEntity myClassEntity, boolean isSendAllClass) {
        // Children are always marked all-checked. Teachers and the class itself are checked only
        // when isSendAllClass is true, and the tag suffix marks whole class, teachers and
        // students, versus students only.
        ClassEntity entity = new ClassEntity();
        entity.class_id = myClassEntity.class_id;
        entity.uid = myClassEntity.owner_id;
        entity.class_isvirtual = myClassEntity.virtual ? 1 : 0;
        entity.class_name = myClassEntity.name;
        entity.isChildrenAllChecked = true;
        entity.isChecked = isSendAllClass;
        entity.isTeachersAllChecked = isSendAllClass;
        entity.classTag = isSendAllClass ? myClassEntity.name + "(全班师生)" : myClassEntity.name + "(全班学生)";
        // A non-virtual class subtracts one from teacher_count before clamping at 0. With
        // teacher_count 3 and real_student_count 40, a non-virtual class gets teacount 2, so
        // checkedCount is 42 when sending to all and 40 otherwise. A virtual class with the same
        // numbers gives 43 and 40.
        int teacount = myClassEntity.virtual ? myClassEntity.counts.teacher_count : myClassEntity.counts.teacher_count - 1;
        teacount = Math.max(0, teacount);
        entity.checkedCount = Math.max(0, isSendAllClass ? myClassEntity.real_student_count + teacount : myClassEntity.real_student_count);
        return entity;
    }


    /**
     * Copies only id and name, with children marked all-checked and teachers and the class left
     * unchecked.
     */
    public static ClassEntity toClassEntity(NoticeDetailEntity.ClassBean classBean) {

        ClassEntity classEntity = new ClassEntity();
        classEntity.class_id = classBean.class_id;
        classEntity.class_name = classBean.class_name;
        classEntity.isChildrenAllChecked = true;

        return classEntity;
    }


    @Override
    public int hashCode() {
        // This calls class_id.hashCode() directly, so class_id must be set before the object is
        // hashed, for example in a HashSet or as a map key.
        return class_id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ClassEntity) {
            ClassEntity itemEntity = (ClassEntity) obj;
            // Uses the same key as hashCode, so equal objects hash alike. isChecked, checkedCount
            // and the other fields play no part.
            return this.class_id.equals(itemEntity.class_id);
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.class_id);
        dest.writeString(this.class_name);
        dest.writeInt(this.class_status);
        dest.writeInt(this.members_count);
        dest.writeString(this.class_validkey);
        dest.writeString(this.school_name);
        dest.writeString(this.school_id);
        dest.writeString(this.class_author);
        dest.writeString(this.createuid);
        dest.writeString(this.create_user_id);
        dest.writeInt(this.class_is_virtual);
        dest.writeByte(this.existence ? (byte) 1 : (byte) 0);
        dest.writeByte(this.applying ? (byte) 1 : (byte) 0);
        dest.writeString(this.uid);
        dest.writeInt(this.class_role);
        dest.writeString(this.master);
        dest.writeString(this.hasJoin);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isInTeam ? (byte) 1 : (byte) 0);
        dest.writeInt(this.checkedCount);
        dest.writeString(this.classTag);
        dest.writeByte(this.isChildrenAllChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTeachersAllChecked ? (byte) 1 : (byte) 0);
        // class_isvirtual is an int separate from class_is_virtual, and both are parcelled.
        // toClassEntity(NewClassEntity, boolean) sets only class_isvirtual, as 1 or 0.
        dest.writeInt(this.class_isvirtual);
        dest.writeByte(this.training_class ? (byte) 1 : (byte) 0);
        dest.writeByte(this.teacherCheckable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.childCheckable ? (byte) 1 : (byte) 0);
    }

    protected ClassEntity(Parcel in) {
        // Reads in exactly the writer's order, and any nonzero byte means true.
        this.class_id = in.readString();
        this.class_name = in.readString();
        this.class_status = in.readInt();
        this.members_count = in.readInt();
        this.class_validkey = in.readString();
        this.school_name = in.readString();
        this.school_id = in.readString();
        this.class_author = in.readString();
        this.createuid = in.readString();
        this.create_user_id = in.readString();
        this.class_is_virtual = in.readInt();
        this.existence = in.readByte() != 0;
        this.applying = in.readByte() != 0;
        this.uid = in.readString();
        this.class_role = in.readInt();
        this.master = in.readString();
        this.hasJoin = in.readString();
        this.isChecked = in.readByte() != 0;
        this.isInTeam = in.readByte() != 0;
        this.checkedCount = in.readInt();
        this.classTag = in.readString();
        this.isChildrenAllChecked = in.readByte() != 0;
        this.isTeachersAllChecked = in.readByte() != 0;
        this.class_isvirtual = in.readInt();
        this.training_class = in.readByte() != 0;
        this.teacherCheckable = in.readByte() != 0;
        this.childCheckable = in.readByte() != 0;
    }

    public static final Creator<ClassEntity> CREATOR = new Creator<ClassEntity>() {
        @Override
        public ClassEntity createFromParcel(Parcel source) {
            return new ClassEntity(source);
        }

        @Override
        public ClassEntity[] newArray(int size) {
            return new ClassEntity[size];
        }
    };
}
