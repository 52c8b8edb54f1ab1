/*
 * Shows a list of strings as full-width rows, marking at most one row as selected by selectIndex.
 * selectIndex starts at -1, so no row is marked. The selected row gets blue text and a visible
 * check image; the other rows get dark text and an invisible check image that still keeps its
 * space.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.renroria.bbteacher.R;

import java.util.List;

public class AssessmentSortAdapter extends CommonRecyclerAdapter<String> {
    private int selectIndex = -1;

    public void setSelectIndex(int selectIndex) {
        // Does not refresh the list; rows change only when they are rebound, e.g. after
        // notifyDataSetChanged.
        this.selectIndex = selectIndex;
    }

    public AssessmentSortAdapter(Context mContext, List<String> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new SortHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assessment_sort, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, String data) {
        ((SortHolder) viewHolder).tvName.setText(data);
        ((SortHolder) viewHolder).tvName.setTextColor(realPosition == selectIndex ? Color.parseColor("#00B2FE") : Color.parseColor("#393C46"));
        ((SortHolder) viewHolder).ivCheck.setVisibility(realPosition == selectIndex ? View.VISIBLE : View.INVISIBLE);

    }

    private class SortHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivCheck;

        public SortHolder(@NonNull View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_select);
            // The cast relies on onCreate inflating with the RecyclerView as parent; forcing
            // MATCH_PARENT makes each row span the list's width.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            ((RecyclerView.LayoutParams) params).width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }
}
