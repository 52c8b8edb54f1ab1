/*
 * Shows behaviours as square tiles where position 0 is always drawn as an add tile and the rest
 * show icon, name and signed score, and lets the user reorder the others by drag through the
 * ItemTouchHelperAdapter callbacks. Tile and image sizes come from the itemWidth given to the
 * constructor. Clicks and long clicks go to the OnItemClickListener with the holder's current
 * adapter position. onItemMove reorders mDatas in place, so the list passed in, and the one
 * getData returns, is changed by drags.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Behaviour;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;
import com.renroria.bbteacher.view.touchhelper.ItemTouchHelperAdapter;
import com.renroria.bbteacher.view.touchhelper.ItemTouchHelperViewHolder;

import java.util.Collections;
import java.util.List;

public class BehaviorAdapter extends RecyclerView.Adapter<BehaviorAdapter.ViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Reordered in place by onItemMove; position 0 is reserved for the add tile.
     */
    private List<Behaviour> mDatas;
    private OnItemClickListener mOnItemClickLitener;
    private int itemWidth;
    private int imageWidth;
    /**
     * Scale and alpha for a tile while it is dragged (onItemSelected), reset to NORMAL by
     * onItemClear.
     */
    private static final float NORMAL = 1.0f;
    private static final float ALPHA = 0.8f;
    private static final float SCALE = 1.05f;


    public BehaviorAdapter(List<Behaviour> datas, OnItemClickListener onItemClickLitener, int itemWidth) {
        mDatas = datas;
        mOnItemClickLitener = onItemClickLitener;
        this.itemWidth = itemWidth;
        // The image side is 55% of the tile, so 200px gives 110px; with itemWidth 0 or less both
        // stay 0 and the layout's own sizes remain, since setLayoutParams and setImageParams skip
        // non-positive widths.
        if(itemWidth > 0) {
            this.imageWidth = (int) (itemWidth * 0.55f);
        }
    }


    @Override
    public BehaviorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_behavior_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BehaviorAdapter.ViewHolder holder, final int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size()) {return;}

        Behaviour behaviour = mDatas.get(position);
        if (behaviour == null) {
            return;
        }
        // Position 0 still needs a non-null Behaviour to pass the check above, but only the add
        // tile is drawn for it.
        if (position == 0) {
            holder.add_layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.add_layout, View.VISIBLE);
            holder.content_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.content_layout, View.GONE);
        } else {
            holder.add_layout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.add_layout, View.GONE);
            holder.content_layout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.content_layout, View.VISIBLE);

            // A missing icon URL falls back to the default icon resource.
            if(!TextUtils.isEmpty(behaviour.full_url)) {

                ImageFetcher.loadImage(behaviour.full_url, holder.behavior_icon, R.drawable.default_appraise_icon, 0);
            } else {
                ImageFetcher.loadReouce(R.drawable.default_appraise_icon, holder.behavior_icon, 0);
            }
            holder.behavior_name.setText(behaviour.st_name == null ? "" : behaviour.st_name);
            holder.behavior_points.setText(String.valueOf(behaviour.st_score));
            // Red background for negative scores, blue for zero or positive.
            if (behaviour.st_score < 0) {
                holder.behavior_points.setBackgroundResource(R.drawable.score_red_bg_b);
            } else {
                holder.behavior_points.setBackgroundResource(R.drawable.score_blue_bg_b);
            }
        }

        // A long click on the add tile is ignored, yet true is returned in every case, so the
        // event is consumed and no click follows.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && pos != 0 && mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(v, pos);
                }
                return true;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // getAdapterPosition reflects drags made since the bind; NO_POSITION means the
                // holder has no current position, so nothing is reported.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<Behaviour> getData() {
        return mDatas;
    }

    /**
     * Replaces the list without notifying, so the caller must refresh.
     */
    public void setData(List<Behaviour> data) {
        this.mDatas = data;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves to or from position 0 or an index equal to the list size are refused, which keeps
        // the add tile first.
        if (fromPosition == mDatas.size() || toPosition == mDatas.size() || fromPosition == 0 || toPosition == 0) {
            return false;
        }
        // Adjacent swaps shift the dragged item step by step: moving 1 to 3 in [add, A, B, C]
        // swaps 1 and 2, then 2 and 3, giving [add, B, C, A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mDatas, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mDatas, i, i - 1);
            }
        }
        // One notifyItemMoved covers the whole shift, since each item in between moves by one.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean onItemDismiss(int position) {
        // Returning false leaves the list unchanged on a swipe.
        return false;
    }

    @Override
    public void onItemMoveComplete() {

    }


    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public ImageView behavior_icon;
        public TextView behavior_name;
        public TextView behavior_points;
        public RelativeLayout content_layout;
        public LinearLayout add_layout;
        public ImageView add_image;

        public ViewHolder(View itemView) {
            super(itemView);
            behavior_icon = (ImageView) itemView.findViewById(R.id.behavior_icon);
            behavior_name = (TextView) itemView.findViewById(R.id.behavior_name);
            behavior_points = (TextView) itemView.findViewById(R.id.behavior_points);
            content_layout = (RelativeLayout) itemView.findViewById(R.id.content_layout);
            add_layout = (LinearLayout) itemView.findViewById(R.id.add_layout);
            add_image = (ImageView) itemView.findViewById(R.id.add_image);
            // The add and content layouts get the same size, so the add tile matches the others.
            setLayoutParams(content_layout, itemWidth);
            setImageParams(behavior_icon,imageWidth);
            setLayoutParams(add_layout, itemWidth);
            setImageParams(add_image,imageWidth);
        }

        @Override
        public void onItemSelected() {
            if (itemView != null) {
                itemView.setScaleX(SCALE);
                itemView.setScaleY(SCALE);
                itemView.setAlpha(ALPHA);
            }
        }

        @Override
        public void onItemClear() {
            if (itemView != null) {
                itemView.setScaleX(NORMAL);
                itemView.setScaleY(NORMAL);
                itemView.setAlpha(NORMAL);
            }
        }
    }

    /**
     * Does nothing for a null view or a non-positive width; otherwise forces a square of that
     * side.
     */
    public void setLayoutParams(ViewGroup viewGroup, int width) {
        if (viewGroup != null && width > 0) {
            ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
            lp.width = width;
            lp.height = width;
            viewGroup.setLayoutParams(lp);
        }
    }

    /**
     * Also sets CENTER_CROP so the image fills its square.
     */
    public void setImageParams(ImageView imageView, int width) {
        if (imageView != null && width > 0) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = width;
            lp.height = width;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(lp);
        }
    }
}
