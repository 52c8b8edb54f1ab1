// Stand-in for the IM SDK online.bugfly.kim (bean.UserBean), whose messaging service can't be had:
// an IM user as the chat screens hand it to the app (IM id, name, portrait).
package online.bugfly.kim.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserBean implements Parcelable {

    private String id;
    private String name;
    private String portraitUrl;

    public UserBean(String id, String name, String portraitUrl) {
        this.id = id;
        this.name = name;
        this.portraitUrl = portraitUrl;
    }

    protected UserBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        portraitUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(portraitUrl);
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
