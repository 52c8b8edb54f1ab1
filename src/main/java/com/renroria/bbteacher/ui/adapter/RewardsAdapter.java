/*
 * Shows reward items in a RecyclerView built on CommonRecyclerAdapter. Each row has a cover,
 * title, point cost, redeemed count and a redeem button. The caller supplies the user's balance
 * through setPoints. A tap compares that balance with the item's cost, then either opens
 * RewardExchangeActivity with the item and balance or shows a shortage toast.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.RewardEntity;
import com.renroria.bbteacher.ui.activitys.bonuspoints.RewardExchangeActivity;

import java.util.List;

public class RewardsAdapter extends CommonRecyclerAdapter<RewardEntity> {


    /**
     * The user's point balance. It stays 0 until setPoints is called, so before then any item
     * costing more than 0 shows the toast.
     */
    private int points;

    public RewardsAdapter(Context mContext, List<RewardEntity> mDatas) {
        super(mContext, mDatas);
    }

    /**
     * Does not redraw rows. The value is read only when a button is tapped, so rows already bound
     * use it without rebinding.
     */
    public void setPoints(int points) {
        this.points = points;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_reward, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, final RewardEntity data) {
        // A null item leaves the row as it was last bound.
        if (data != null) {
            ViewHolder holder = (ViewHolder) viewHolder;
            ImageFetcher.loadImage(data.cover, holder.imageView, R.drawable.default_image, 0);
            holder.tvName.setText(data.title == null ? "" : data.title);
            holder.tvPoints.setText(data.point_value + "积分");
            holder.tv_exchange_count.setText("已兑" + data.getShownum() + "件");
            // The button is reset to its enabled look on every bind, whatever the balance;
            // affordability is checked only on tap.
            holder.tvExchange.setText("立即兑换");
            holder.tvExchange.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvExchange.setBackgroundResource(R.drawable.shape_bg_exchange);
            holder.tvExchange.setEnabled(true);
            holder.tvExchange.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // An equal balance is enough. With 100 points, an item costing 100 opens the
                    // exchange screen, while one costing 120 shows the toast.
                    if (points >= data.point_value) {
                        BehaviourUtils.track("goods_page_button");
                        Intent intent = new Intent(mContext, RewardExchangeActivity.class);
                        // The whole entity and the balance travel as extras under "reward_entity"
                        // and "points".
                        intent.putExtra("reward_entity", data);
                        intent.putExtra("points", points);
                        mContext.startActivity(intent);
                    } else {
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, "兑换积分不足");
                    }
                }
            });
        }
    }

    class ViewHolder extends Holder {
        ImageView imageView;
        TextView tvName;
        TextView tvPoints;
        TextView tvExchange;
        TextView tv_exchange_count;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_reward);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_product_name);
            tv_exchange_count = (TextView) itemView.findViewById(R.id.tv_exchange_count);
            tvPoints = (TextView) itemView.findViewById(R.id.tv_item_points);
            tvExchange = (TextView) itemView.findViewById(R.id.tv_item_exchange);
        }
    }
}
