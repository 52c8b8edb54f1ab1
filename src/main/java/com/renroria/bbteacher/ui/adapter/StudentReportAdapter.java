/*
 * Inflates student report rows from item_student_report and keeps their icon, content, source,
 * score and divider views in a holder, so later work on a row does not repeat the lookups.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.reconsitution.entity.StudentReportEntity;
import com.renroria.bbteacher.R;

import java.util.List;

/**
 * 学生详情
 */
public class StudentReportAdapter extends CommonRecyclerAdapter<StudentReportEntity> {

    public StudentReportAdapter(final Context mContext, List<StudentReportEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Uses the inflater held by the base class and passes the parent with attachToRoot false.
        // The row gets layout params from the RecyclerView but is not added to it, which the
        // RecyclerView does itself.
        final View layout = mInflater.inflate(R.layout.item_student_report, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder hd, int realPosition, StudentReportEntity data) {
    }

    /**
     * Looks up each child view once, when the row is created; recycled rows reuse these
     * references.
     */
    class ViewHolder extends Holder {

        ImageView mIcon;
        TextView mContent;
        TextView mResource;
        TextView mScore;//分数
        View mDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mContent = itemView.findViewById(R.id.content);
            mResource = itemView.findViewById(R.id.resource);
            mScore = itemView.findViewById(R.id.score);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }
}
