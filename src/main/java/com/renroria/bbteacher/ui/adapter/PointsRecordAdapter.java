/*
 * Shows a history of point changes, one row per record with title, time and signed point value.
 * onBind converts the record's timestamp from seconds to milliseconds before formatting, and
 * colours the value by whether the record is a gain or a loss.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.utils.TimeUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.PointsRecordEntity;

import java.util.List;

public class PointsRecordAdapter extends CommonRecyclerAdapter<PointsRecordEntity> {
    public PointsRecordAdapter(Context mContext, List<PointsRecordEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_bonus_points_record, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, PointsRecordEntity data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mTvTitle.setText(data.getTitle());
        // created_at is in seconds; multiplying by 1000L keeps the arithmetic in long, because
        // 1,700,000,000 × 1000 would overflow an int.
        holder.mTvTime.setText(TimeUtils.formDate(data.getCreated_at() * 1000L, "yyyy-MM-dd HH:mm"));
        // isType true shows "+" and orange text, false shows "-" and grey; for example 5 points
        // shown as a loss reads "-5".
        holder.mTvPoints.setText((data.isType() ? "+" : "-") + data.getPoint_value());
        holder.mTvPoints.setTextColor(Color.parseColor(data.isType() ? "#FF8D43" : "#999999"));
    }

    /**
     * Extends the base adapter's Holder, so CommonRecyclerAdapter accepts it from onCreate.
     */
    class ViewHolder extends Holder {
        TextView mTvTitle;
        TextView mTvTime;
        TextView mTvPoints;


        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvPoints = (TextView) itemView.findViewById(R.id.tv_points);
        }
    }
}
