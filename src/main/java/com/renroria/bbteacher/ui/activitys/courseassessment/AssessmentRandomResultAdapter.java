/*
 * Abstract base adapter for the random-result item list, generic over the item type. onBind sets
 * the check icon's visibility from isGroup and then hands the holder to the subclass's bindItem,
 * which fills in the image, score, name and any click handling. checkMaps holds the checked items
 * keyed by a string id for subclasses to fill. getSelectCount reports its size, and
 * OnCheckChangeListener is how a subclass announces the new count.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.utils.DensityUtils;
import com.renroria.bbteacher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AssessmentRandomResultAdapter<T> extends CommonRecyclerAdapter<T> {
    protected int imageWidth;
    /**
     * Keyed by id, so an item counts once however often it is put; subclasses fill and read it.
     */
    protected Map<String, T> checkMaps = new HashMap<>();
    private int itemWidth;
    private boolean isGroup;
    public OnCheckChangeListener onCheckChangeListener;

    public AssessmentRandomResultAdapter(Context mContext, List<T> mDatas) {
        super(mContext, mDatas);
        // Items are 72dp wide and images are requested at 64dp, both converted to pixels.
        itemWidth = DensityUtils.dp2px(mContext, 72f);
        imageWidth = DensityUtils.dp2px(mContext, 64f);
    }


    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public int getSelectCount() {
        return checkMaps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RandomResultHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_random_result, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data) {
        ((RandomResultHolder) viewHolder).cbItemVirtual.setVisibility(isGroup ? View.GONE : View.VISIBLE);
        // bindItem runs after the visibility is set, so a subclass can override it, as the group
        // subclass does by hiding the icon.
        bindItem((RandomResultHolder) viewHolder, realPosition, data);
    }

    public abstract void bindItem(RandomResultHolder viewHolder, int realPosition, T data);

    public interface OnCheckChangeListener {
        void onCheckChanged(int count);
    }

    protected class RandomResultHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_item_content)
        LinearLayout layoutItemContent;
        @BindView(R.id.rl_item_assessment)
        RelativeLayout rlItemAssessment;
        @BindView(R.id.cb_item_virtual)
        ImageView cbItemVirtual;
        @BindView(R.id.iv_item_virtual_class)
        ImageView ivItemVirtualClass;
        @BindView(R.id.tv_item_virtual_class_score)
        TextView tvItemVirtualClassScore;
        @BindView(R.id.tv_item_virtual_class_name)
        TextView tvItemVirtualClassName;
        @BindView(R.id.tv_item_group_num)
        TextView tvItemGroupNum;

        public RandomResultHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding class; this must run before
            // any of those fields is used.
            ButterKnife.bind(this, itemView);
            // The cast holds because onCreate inflates with the RecyclerView as parent, which
            // gives RecyclerView layout params. Only the width is forced; the height comes from
            // the layout.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.width = itemWidth;

        }
    }
}
