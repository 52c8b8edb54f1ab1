/*
 * RecyclerView adapter that shows behaviour options as fixed-width cards, each a third of the
 * screen width minus 40 dp. Each card shows an icon, a name and a score. A positive score gets a
 * blue outline and a "+" sign, any other score gets a red outline. An entry with score_option_id
 * -1 is a custom behaviour: it shows an editor icon and no score.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ScreenUtils;
import com.renroria.bbteacher.R;

import java.util.List;

public class EvaluateItemsAdapter extends CommonRecyclerAdapter<ClassBehaviourEntity> {
    /**
     * Card width in pixels, computed once in the constructor.
     */
    private float itemSize;

    public EvaluateItemsAdapter(Context mContext, List<ClassBehaviourEntity> mDatas) {
        super(mContext, mDatas);
        // For example, a 1080 px wide screen where 40 dp is 120 px gives (1080 - 120) / 3 = 320 px
        // per card.
        itemSize = ((float) ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 40)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new EvaluateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_comment, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, ClassBehaviourEntity data) {
        // A null entry leaves the recycled holder showing whatever it was last bound to.
        if (data != null) {
            // The outline is set before the branch, so custom entries get it too. A score of 0
            // counts as red.
            if (data.score > 0) {
                ((EvaluateHolder) viewHolder).tvPoint.setBackgroundResource(R.drawable.shape_blue_round_rectangle_storke);
            } else {
                ((EvaluateHolder) viewHolder).tvPoint.setBackgroundResource(R.drawable.shape_red_round_rectangle_storke);
            }
            // -1 marks a custom behaviour, which has no option image and no score shown.
            if (data.score_option_id == -1) {//自定义行为，-1
                ((EvaluateHolder) viewHolder).ivIcon.setImageResource(R.drawable.appraise_editor);
                ((EvaluateHolder) viewHolder).tvComment.setText(data.name);
                ((EvaluateHolder) viewHolder).tvPoint.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(((EvaluateHolder) viewHolder).tvPoint, View.GONE);
            } else {
                // Loads the option's image from data.url, with a default icon as placeholder.
                ImageFetcher.loadImage(data.url, ((EvaluateHolder) viewHolder).ivIcon, R.drawable.default_appraise_icon, 0);
                ((EvaluateHolder) viewHolder).tvComment.setText(data.name);
                ((EvaluateHolder) viewHolder).tvPoint.setText(data.score > 0 ? "+"+data.score : "" + data.score);
                ((EvaluateHolder) viewHolder).tvPoint.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(((EvaluateHolder) viewHolder).tvPoint, View.VISIBLE);
            }
        }
    }

    private class EvaluateHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvComment, tvPoint;

        public EvaluateHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_item_comment_icon);
            tvComment = itemView.findViewById(R.id.tv_item_comment);
            tvPoint = itemView.findViewById(R.id.tv_item_comment_point);
            // The width is fixed once, when the holder is created, so every recycled card keeps
            // the same size.
            setLayoutParams(itemView);
        }
    }

    private void setLayoutParams(View layout) {
        ViewGroup.LayoutParams params1 = layout.getLayoutParams();
        // The float width is truncated to whole pixels, for example 320.67 becomes 320.
        params1.width = (int) itemSize;
        layout.setLayoutParams(params1);
    }
}
