/*
 * Carries an id and its text con across Android components as a Parcelable, writing and reading
 * both strings in the same order so that CREATOR rebuilds an equal pair.
 */
package com.hhixtech.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One frequently used remark.
 */
public class ValuationModel implements Parcelable {
    private String id;
    private String con;

    public ValuationModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    /**
     * Must read id before con to mirror writeToParcel; a null field written with writeString reads
     * back as null.
     */
    protected ValuationModel(Parcel in) {
        id = in.readString();
        con = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(con);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ValuationModel> CREATOR = new Creator<ValuationModel>() {
        @Override
        public ValuationModel createFromParcel(Parcel in) {
            return new ValuationModel(in);
        }

        @Override
        public ValuationModel[] newArray(int size) {
            // newArray only allocates, so every slot starts null.
            return new ValuationModel[size];
        }
    };
}
