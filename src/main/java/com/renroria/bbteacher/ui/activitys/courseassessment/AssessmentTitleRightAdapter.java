/*
 * Shows the titles of PTChooseListBean items as a plain text list, coloring the row at selectIndex
 * blue and the rest dark grey. Each row is one TextView found by id in the item layout.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.renroria.bbteacher.R;
import com.pt.common.PTChooseListBean;

import java.util.List;

public class AssessmentTitleRightAdapter extends CommonRecyclerAdapter<PTChooseListBean> {
    /**
     * -1 matches no position, so no title is highlighted while the field holds this value.
     */
    private int selectIndex = -1;

    public AssessmentTitleRightAdapter(Context mContext, List<PTChooseListBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new TitleRightHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assessment_title_right, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, PTChooseListBean data) {
        ((TitleRightHolder) viewHolder).tvTitle.setText(data.title);
        ((TitleRightHolder) viewHolder).tvTitle.setTextColor(selectIndex==realPosition? Color.parseColor("#00B2FE"):Color.parseColor("#393C46"));
    }

    private class TitleRightHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public TitleRightHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so onBind only sets the text and color.
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
