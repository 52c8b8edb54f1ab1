/*
 * Carries a status string and an error message between Android components by implementing
 * Parcelable. writeToParcel writes status then errorMsg, and the Parcel constructor reads them
 * back in that same order through CREATOR.
 */
package com.hhixtech.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recording state of the teacher's photo.
 */
public class UserHeadEntity implements Parcelable {
    private String status;
    private String errorMsg;

    public UserHeadEntity() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; changing the order on either side
     * alone would swap status and errorMsg.
     */
    protected UserHeadEntity(Parcel in) {
        status = in.readString();
        errorMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(errorMsg);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special contents are reported.
        return 0;
    }

    public static final Creator<UserHeadEntity> CREATOR = new Creator<UserHeadEntity>() {
        @Override
        public UserHeadEntity createFromParcel(Parcel in) {
            return new UserHeadEntity(in);
        }

        @Override
        public UserHeadEntity[] newArray(int size) {
            return new UserHeadEntity[size];
        }
    };
}
