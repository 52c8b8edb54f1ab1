/*
 * Lists MoreAppEntity items as rows showing an icon and a title; MoreAppHolder binds its views
 * through ButterKnife. A tap on a row goes to the shared OnItemClickListener with the position
 * bound for that row. refreshData swaps in a new list and redraws.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hhixtech.lib.reconsitution.entity.MoreAppEntity;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MoreAppHolder> {
    private List<MoreAppEntity> moreAppEntities;
    private OnItemClickListener onItemClickListener;

    public MoreAppAdapter(List<MoreAppEntity> moreAppEntities, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.moreAppEntities = moreAppEntities;
    }

    @Override
    public MoreAppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreAppHolder moreAppHolder = new MoreAppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false));
        return moreAppHolder;
    }

    @Override
    public void onBindViewHolder(MoreAppHolder holder, final int position) {
        // A null list or an out-of-range position binds nothing, so a recycled row keeps its old
        // title, icon and click listener.
        if (moreAppEntities != null && position >= 0 && position < moreAppEntities.size()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the position captured at bind time, not the holder's position
                        // when the tap happens.
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            holder.tvAppTitle.setText(moreAppEntities.get(position).getName());
            ImageFetcher.loadImage(moreAppEntities.get(position).getIconurl(), holder.ivAppLogo, R.drawable.logo_default, 0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter works before any data is set.
        return moreAppEntities != null ? moreAppEntities.size() : 0;
    }

    public void refreshData(List<MoreAppEntity> dataMore) {
        // Keeps the caller's list reference rather than a copy. Later changes made to that list
        // show only after another notify call.
        this.moreAppEntities = dataMore;
        notifyDataSetChanged();
    }


    protected class MoreAppHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_app_logo)
        ImageView ivAppLogo;//应用logo
        @BindView(R.id.tv_app_title)
        TextView tvAppTitle;//应用标题

        public MoreAppHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through MoreAppAdapter$MoreAppHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
