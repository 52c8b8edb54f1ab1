/*
 * Parcelable points summary with titles and descriptions, a list of RewardEntity goods, a list of
 * Task entries and one Tips item. writeToParcel and the Parcel constructor follow one fixed order:
 * the int points, five strings, the goods list, the task list, then tip. The lists are rebuilt
 * with RewardEntity.CREATOR and Task.CREATOR, and tip with the Tips class loader. Each nested type
 * must therefore keep its own write and read in step as well.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BonusPointsEntity implements Parcelable {
    public int points;
    public String points_desc;
    public String task_title;
    public String task_desc;
    public String goods_title;
    public String goods_desc;

    /**
     * Declared as a List but rebuilt from a Parcel as an ArrayList by createTypedArrayList.
     */
    public List<RewardEntity> goods;

    public ArrayList<Task> tasklist;

    public Tips tip;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(points);
        parcel.writeString(points_desc);
        parcel.writeString(task_title);
        parcel.writeString(task_desc);
        parcel.writeString(goods_title);
        parcel.writeString(goods_desc);
        parcel.writeTypedList(goods);
        parcel.writeTypedList(tasklist);
        parcel.writeParcelable(tip, i);
    }

    public BonusPointsEntity() {
    }

    protected BonusPointsEntity(Parcel in) {
        points = in.readInt();
        points_desc = in.readString();
        task_title = in.readString();
        task_desc = in.readString();
        goods_title = in.readString();
        goods_desc = in.readString();
        goods = in.createTypedArrayList(RewardEntity.CREATOR);
        tasklist = in.createTypedArrayList(Task.CREATOR);
        // readParcelable uses the given class loader to find Tips.CREATOR from the class name that
        // writeParcelable stored. It returns null if tip was null when written.
        tip = in.readParcelable(Tips.class.getClassLoader());
    }

    public static final Creator<BonusPointsEntity> CREATOR = new Creator<BonusPointsEntity>() {
        @Override
        public BonusPointsEntity createFromParcel(Parcel in) {
            return new BonusPointsEntity(in);
        }

        @Override
        public BonusPointsEntity[] newArray(int size) {
            return new BonusPointsEntity[size];
        }
    };

    /**
     * A score and its text, written as an int and then a string and read back in that order.
     */
    public static class Tips implements Parcelable {
        public int tip_score;
        public String tip_desc;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.tip_score);
            dest.writeString(this.tip_desc);
        }

        public Tips() {
        }

        protected Tips(Parcel in) {
            this.tip_score = in.readInt();
            this.tip_desc = in.readString();
        }

        public static final Parcelable.Creator<Tips> CREATOR = new Parcelable.Creator<Tips>() {
            @Override
            public Tips createFromParcel(Parcel source) {
                return new Tips(source);
            }

            @Override
            public Tips[] newArray(int size) {
                return new Tips[size];
            }
        };
    }

    /**
     * One task row. Both its write and its read go task_id, icon, title, then the five ints order,
     * point_value, status, is_show and is_first, then show_txt, button_txt and jump, and finally
     * the int type. Moving type on only one side would misread the fields after it.
     */
    public static class Task implements Parcelable {
        public String task_id;
        public String icon;
        public String title;
        public int order;
        public int point_value;
        public int status;
        public int is_show;
        public int is_first;
        public String show_txt;
        public String button_txt;
        public String jump;
        public int type;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.task_id);
            dest.writeString(this.icon);
            dest.writeString(this.title);
            dest.writeInt(this.order);
            dest.writeInt(this.point_value);
            dest.writeInt(this.status);
            dest.writeInt(this.is_show);
            dest.writeInt(this.is_first);
            dest.writeString(this.show_txt);
            dest.writeString(this.button_txt);
            dest.writeString(this.jump);
            dest.writeInt(this.type);
        }

        public Task() {
        }

        protected Task(Parcel in) {
            this.task_id = in.readString();
            this.icon = in.readString();
            this.title = in.readString();
            this.order = in.readInt();
            this.point_value = in.readInt();
            this.status = in.readInt();
            this.is_show = in.readInt();
            this.is_first = in.readInt();
            this.show_txt = in.readString();
            this.button_txt = in.readString();
            this.jump = in.readString();
            this.type = in.readInt();
        }

        public static final Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {
            @Override
            public Task createFromParcel(Parcel source) {
                return new Task(source);
            }

            @Override
            public Task[] newArray(int size) {
                return new Task[size];
            }
        };
    }
}
