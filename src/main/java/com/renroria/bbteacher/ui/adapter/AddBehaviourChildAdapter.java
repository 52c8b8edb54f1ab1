/*
 * Lists ClassBehaviourEntity items as selectable rows showing an icon, a name and a signed score.
 * The selection lives in each entity's isCheck flag, not in the views. A row tap flips its
 * entity's flag and indicator, then reports the count of checked items in the whole list to the
 * registered listener. setAllCheck overwrites every flag and redraws.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.List;

public class AddBehaviourChildAdapter extends CommonRecyclerAdapter<ClassBehaviourEntity> {
    private boolean isAllCheck;
    private int imgWidth;
    private int corner;
    private OnCheckChangeListener onCheckChangeListener;

    public AddBehaviourChildAdapter(Context mContext, List<ClassBehaviourEntity> mDatas) {
        super(mContext, mDatas);
        // Icon size and corner radius are converted from dp once here, since every bind needs
        // them.
        imgWidth = DensityUtils.dp2px(mContext, 64);
        corner = DensityUtils.dp2px(mContext, 12);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /**
     * Unlike a row tap, this does not call onCheckChangeListener, so a caller that shows the count
     * must update it itself.
     */
    public void setAllCheck(boolean isAllCheck) {
        this.isAllCheck = isAllCheck;
        for (int i = 0; i < mDatas.size(); i++) {
            ClassBehaviourEntity data = mDatas.get(i);
            data.isCheck = isAllCheck;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ChildHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_child, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ClassBehaviourEntity data) {
        final ClassBehaviourEntity entity = data;
        if (viewHolder instanceof ChildHolder) {
            ChildHolder holder = (ChildHolder) viewHolder;

            // The indicator shows the entity's flag through setSelected, so a recycled row always
            // shows the state of the item now bound to it.
            holder.cbItemVirtual.setSelected(data.isCheck);
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.url, imgWidth, imgWidth), holder.ivItemCommentIcon, R.drawable.default_appraise_icon, corner);
            holder.tvItemComment.setText(data.name);
            // Positive scores get a plus sign and the blue outline; 3 shows "+3", while 0 shows
            // "0" and -2 shows "-2", both on the red outline.
            holder.tvItemCommentPoint.setText((data.score > 0 ? "+" + data.score : data.score + ""));
            holder.tvItemCommentPoint.setBackgroundResource(data.score > 0 ? R.drawable.shape_blue_round_rectangle_storke : R.drawable.shape_red_round_rectangle_storke);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // data and entity are the same object, so this reads and writes one flag.
                    if (data.isCheck) {
                        entity.isCheck = false;
                        holder.cbItemVirtual.setSelected(false);
                    } else {
                        entity.isCheck = true;
                        holder.cbItemVirtual.setSelected(true);
                    }
                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onCheckChange(getCheckCount());
                    }
                }
            });
        }
    }


    /**
     * Counts across the full data list, not just the rows on screen; a null list counts as 0.
     */
    private int getCheckCount() {
        if (mDatas == null) {
            return 0;
        }
        int size = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isCheck) {
                size++;
            }
        }
        return size;
    }

    protected class ChildHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_comment_icon) ImageView ivItemCommentIcon;
        @BindView(R.id.tv_item_comment) TextView tvItemComment;
        @BindView(R.id.tv_item_comment_point) TextView tvItemCommentPoint;
        @BindView(R.id.cb_item_virtual) ImageView cbItemVirtual;

        public ChildHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnCheckChangeListener {
        /**
         * Receives the number of checked items after each row tap.
         */
        public void onCheckChange(int size);
    }
}
