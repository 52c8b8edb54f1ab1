/*
 * Lists the clock-in frequencies to choose from, one text row per ClockInCusBean, built through
 * the CommonRecyclerAdapter hooks onCreate and onBind.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ClockInCusBean;
import com.renroria.bbteacher.R;

import java.util.List;

public class ClockInChooseFrequencyAdapter extends CommonRecyclerAdapter<ClockInCusBean> {

    public ClockInChooseFrequencyAdapter(Context mContext, List<ClockInCusBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_clockin_frequency_item, parent, false);
        return new ClockInFrequencyHolder(inflate);
    }

    /**
     * Binding only copies the name and maps checked onto the view's selected state, so any
     * state-list drawable on the item switches with it. A change to a bean's checked flag appears
     * only after the adapter is notified.
     */
    @Override public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ClockInCusBean data) {
        ((ClockInFrequencyHolder) viewHolder).tvItem.setText(data.name);
        ((ClockInFrequencyHolder) viewHolder).tvItem.setSelected(data.checked);
    }

    private class ClockInFrequencyHolder extends RecyclerView.ViewHolder {
        private TextView tvItem;
        private View view;

        public ClockInFrequencyHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_item);
            view = itemView.findViewById(R.id.view);
        }
    }
}
