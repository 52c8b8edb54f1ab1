/*
 * Shows clock-in templates as cards with a cover image and a title, inflated through the inherited
 * mInflater and bound from ClockInTemplateEntity getters.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.reconsitution.entity.ClockInTemplateEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.List;

public class ClockInTemplateAdapter extends CommonRecyclerAdapter<ClockInTemplateEntity> {

    public ClockInTemplateAdapter(Context mContext, List<ClockInTemplateEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_clockin_template, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder hold, int realPosition, final ClockInTemplateEntity data) {
        ViewHolder viewHolder = (ViewHolder) hold;
        // The cover loads from the entity's URL with default_image as placeholder; the last
        // argument is 2dp converted to pixels, so it keeps the same physical size across screen
        // densities.
        ImageFetcher.loadImage(data.getCover(),viewHolder.mCover, R.drawable.default_image, DensityUtils.dp2px(mContext,2));
        viewHolder.mTitle.setText(data.getAnn_title());
    }

    /**
     * Extends the base Holder and caches the cover and title views so onBind avoids repeated
     * lookups.
     */
    class ViewHolder extends Holder {

        ImageView mCover;

        TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
