/*
 * Lists classes for a pull-down chooser. Rows whose class_id equals checkId get blue text and a
 * visible check mark, and other rows get dark grey text with no mark. Each row's divider is hidden
 * on the last row only. getPositionByCheckId turns the chosen id back into a list index.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.NewClassEntity;
import com.renroria.bbteacher.R;

import java.util.List;

public class AssessmentClassAdapter extends CommonRecyclerAdapter<NewClassEntity> {

    /**
     * class_id of the highlighted row, compared with TextUtils.equals so a null id on either side
     * does not throw.
     */
    private String checkId = "";

    public AssessmentClassAdapter(Context mContext, List<NewClassEntity> mDatas) {
        super(mContext, mDatas);
    }

    /**
     * Rebinds every row, because the old and new highlighted rows can be anywhere in the list.
     */
    public void setCheckId(String checkId) {
        this.checkId = checkId;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new AssessmentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assessment_class_pull_down,
                parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, final NewClassEntity data) {
        ((AssessmentHolder) viewHolder).tv_item_pull_down_name.setText(data.name);
        ((AssessmentHolder) viewHolder).tv_item_pull_down_name.setTextColor(TextUtils.equals(checkId, data.class_id) ? Color.parseColor("#00B2FE") :
                Color.parseColor("#393C46"));
        ((AssessmentHolder) viewHolder).iv_item_pull_down_choose.setVisibility(TextUtils.equals(checkId, data.class_id) ? View.VISIBLE : View.GONE);
        View view = ((AssessmentHolder) viewHolder).view;
        // The divider is hidden only under the last row. For example, with 4 classes position 3
        // hides it and positions 0 to 2 show it.
        int visibility = realPosition == mDatas.size() - 1 ? View.GONE : View.VISIBLE;
        view.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(view, visibility);
    }

    public int getPositionByCheckId() {
        // Returns the first matching index, or 0 when nothing matches, which cannot be told apart
        // from a match on the first row.
        int position = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (TextUtils.equals(checkId, mDatas.get(i).class_id)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Keeps the row's name, check icon and divider views so they are found once per holder, not on
     * every bind.
     */
    private class AssessmentHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_pull_down_name;
        private ImageView iv_item_pull_down_choose;
        private View view;

        public AssessmentHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_pull_down_name = itemView.findViewById(R.id.tv_item_pull_down_name);
            iv_item_pull_down_choose = itemView.findViewById(R.id.iv_item_pull_down_choose);
            view = itemView.findViewById(R.id.view);
        }
    }
}
