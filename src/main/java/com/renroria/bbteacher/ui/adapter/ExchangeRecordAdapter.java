/*
 * Shows point-exchange orders: the order number, the redeemed goods with cover, name, description
 * and point cost, the receiver's name, phone and address, the creation time, and a share link.
 * onBind fills each section from the entity and clears it when the nested object is null, so a
 * recycled row keeps no values from its previous item. Taps on the share text go to the listener
 * stored through setOnItemClickListener, together with the position and entity captured at bind
 * time.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.TimeUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ExchangeRecordEntity;
import com.renroria.bbteacher.entity.RewardEntity;

import java.util.List;

public class ExchangeRecordAdapter extends CommonRecyclerAdapter<ExchangeRecordEntity> {
    /**
     * The pixel size of 2dp, computed once in the constructor and passed to ImageFetcher with each
     * goods cover.
     */
    private int dp2;
    private OnItemClickListener<ExchangeRecordEntity> onItemClickListener;

    public ExchangeRecordAdapter(Context mContext, List<ExchangeRecordEntity> mDatas) {
        super(mContext, mDatas);
        dp2 = DensityUtils.dp2px(mContext, 2);
    }

    /**
     * Stores the listener in this class's own field, which the share handler reads only when
     * clicked, so a listener set after rows are bound still receives taps.
     */
    @Override
    public void setOnItemClickListener(CommonRecyclerAdapter.OnItemClickListener l) {
        onItemClickListener = l;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_exchange_record, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, final ExchangeRecordEntity data) {
        // A null entity leaves the row untouched, so it keeps whatever a previous item bound into
        // it.
        if (data == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) viewHolder;
        // order_id is appended to a fixed label by string concatenation, so a null id shows as the
        // text "null".
        holder.tvOrderNumber.setText("订单号：" + data.order_id);

        RewardEntity goods = data.goods;
        if (goods != null) {
            ImageFetcher.loadImage(goods.cover_order, holder.ivProductPhoto, R.drawable.default_image, dp2);
            holder.tvProductName.setText(goods.title);
            holder.tvProductDesc.setText(goods.detail);
            // Concatenating with an empty string turns the point value into a String, so setText
            // shows it as text.
            holder.tvPoints.setText(goods.point_value +"");
        } else {
            // With no goods, the cover is reset to the default drawable and the text fields are
            // cleared, so the previous row's product does not show through.
            ImageFetcher.loadReouce(R.drawable.default_image, holder.ivProductPhoto, 0);
            holder.tvProductName.setText("");
            holder.tvProductDesc.setText("");
            holder.tvPoints.setText("");
        }

        ExchangeRecordEntity.CustomerBean customer = data.customer;
        if (customer != null) {
            holder.tvReceiver.setText(customer.name);
            holder.tvPhone.setText(customer.mobile);
            holder.tvAddress.setText(customer.address);
        } else {
            holder.tvReceiver.setText("");
            holder.tvPhone.setText("");
            holder.tvAddress.setText("");
        }

        holder.tvExchangeTime.setText(TimeUtils.getExactlyDateTime(data.created_at));
        // A new listener is attached on every bind and replaces the one from the holder's previous
        // item. It captures realPosition and data, so a tap reports the item as it was bound, not
        // its position after later inserts or removals.
        holder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(realPosition, data);
                }
            }
        });

    }

    class ViewHolder extends Holder {

        TextView tvOrderNumber;
        ImageView ivProductPhoto;
        TextView tvProductName;
        TextView tvProductDesc;
        TextView tvPoints;
        TextView tvReceiver;
        TextView tvPhone;
        TextView tvAddress;
        TextView tvExchangeTime;
        TextView tvShare;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderNumber = (TextView) itemView.findViewById(R.id.tv_item_order_number);
            ivProductPhoto = (ImageView) itemView.findViewById(R.id.iv_item_product_photo);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_item_product_name);
            tvProductDesc = (TextView) itemView.findViewById(R.id.tv_item_product_desc);
            tvPoints = (TextView) itemView.findViewById(R.id.tv_item_spend_points_num);
            tvReceiver = (TextView) itemView.findViewById(R.id.tv_item_receiver);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_item_phone);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_item_address);
            tvExchangeTime = (TextView) itemView.findViewById(R.id.tv_item_time);
            tvShare = (TextView) itemView.findViewById(R.id.tv_item_share);

        }
    }
}
