/*
 * Describes a reward item with points, a cover, text fields, a configuration list and a display
 * count, and passes it between Android components as a Parcel. getShownum turns the display count
 * into a short label. The Parcel constructor reads the ints, strings, string list and long in the
 * same mixed order that writeToParcel writes them.
 */
package com.renroria.bbteacher.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.util.List;

/**
 * desc : 悬赏对象
 */
public class RewardEntity implements Parcelable {


    /**
     * goods_id	int	商品id
     * cover	String	商品logo
     * info_order	String	商品卖点要求。不要求可直接传空
     * title	String	商品显示标题
     * detail	String	商品详情描述
     * point_value	int	积分值
     * info_list	List<String>	商品的配置清单，没有可直接传空数组
     * shownum	u64	商品的展示数量
     * params	String	商品的参数，表示目标是抽象的数据，用于应用的目标编码。不需要可直接传空
     * cover_order	String	商品logo的具体说明要求。不需要可直接传空
     */
    public int goods_id, point_value;
    public long shownum;
    public String cover, info_order, title, detail, params, cover_order;
    public List<String> info_list;

    public RewardEntity() {
    }


    /**
     * Counts below 10000 come back as plain digits, so 9999 gives "9999". Larger counts are
     * divided by 10000 and shown with two decimals and the 万 suffix, so 15000 gives 1.5 and then
     * "1.50万".
     */
    public String getShownum() {
        if (shownum < 10000) {
            return shownum + "";
        } else {
            double temp = shownum / 10000f;
            DecimalFormat df = new DecimalFormat("#.00");
            return df.format(temp) + "万";
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.goods_id);
        dest.writeString(this.cover);
        dest.writeString(this.info_order);
        dest.writeString(this.title);
        dest.writeString(this.detail);
        dest.writeInt(this.point_value);
        dest.writeStringList(this.info_list);
        dest.writeLong(this.shownum);
        dest.writeString(this.params);
        dest.writeString(this.cover_order);
    }

    /**
     * The types must match as well as the order: goods_id and point_value are read as ints,
     * shownum as a long, and info_list as a string list.
     */
    protected RewardEntity(Parcel in) {
        this.goods_id = in.readInt();
        this.cover = in.readString();
        this.info_order = in.readString();
        this.title = in.readString();
        this.detail = in.readString();
        this.point_value = in.readInt();
        this.info_list = in.createStringArrayList();
        this.shownum = in.readLong();
        this.params = in.readString();
        this.cover_order = in.readString();
    }

    public static final Parcelable.Creator<RewardEntity> CREATOR = new Parcelable.Creator<RewardEntity>() {
        @Override
        public RewardEntity createFromParcel(Parcel source) {
            return new RewardEntity(source);
        }

        @Override
        public RewardEntity[] newArray(int size) {
            return new RewardEntity[size];
        }
    };
}
