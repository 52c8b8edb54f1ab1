package com.hhixtech.lib.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.reconsitution.entity.StudentReportEntity;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.TimeUtils;

import java.util.List;

/**
 * Assessment record list: each record's evaluation item (icon, name, score), whom it was for, the
 * teacher who gave it and the time. Praise scores are positive, to-improve scores negative. The
 * last row has no line under it, so a page appended after it binds it again (addMoreDatas(list,
 * true)).
 */
public class StudentReportDetailAdapter extends CommonRecyclerAdapter<StudentReportEntity> {

    public StudentReportDetailAdapter(Context context, List<StudentReportEntity> datas) {
        super(context, datas);
    }

    /**
     * Removes this record from the list.
     */
    public void removeItem(StudentReportEntity entity) {
        int index = mDatas.indexOf(entity);
        if (index < 0 && entity != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getRecord_id() == entity.getRecord_id()) {
                    index = i;
                    break;
                }
            }
        }
        removeItem(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ReportHolder(mInflater.inflate(R.layout.lib_screen_item_student_report, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, StudentReportEntity data) {
        ReportHolder holder = (ReportHolder) viewHolder;
        ImageFetcher.loadImage(data.getUrl(), holder.icon, R.drawable.lib_screen_avatar_placeholder, 0);
        holder.name.setText(data.getName());
        int score = data.getScore();
        holder.score.setText(score > 0 ? "+" + score : String.valueOf(score));
        holder.score.setTextColor(ContextCompat.getColor(mContext,
                score >= 0 ? R.color.lib_screen_praise : R.color.lib_screen_improve));
        holder.target.setText(target(data));
        String operator = data.getOperator_user() != null ? data.getOperator_user().real_name : null;
        String time = data.getCreated_at() > 0 ? TimeUtils.getExactlyDateTime(data.getCreated_at()) : "";
        holder.info.setText(TextUtils.isEmpty(operator) ? time
                : mContext.getString(R.string.lib_screen_report_by, operator) + "  " + time);
        holder.line.setVisibility(realPosition == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Whom the record was for: the class, students ("Zhang San", or "Zhang San and others, 3 in
     * all") or a group, as the server names it (target_type 0 the class, 1 students, 2 groups).
     */
    private String target(StudentReportEntity data) {
        String name = data.getTarget_name() == null ? "" : data.getTarget_name();
        if (data.getTarget_type() == 1 && data.getStudent_count() > 1) {
            return mContext.getString(R.string.lib_screen_report_target_count, name, data.getStudent_count());
        }
        return name;
    }

    class ReportHolder extends Holder {
        final ImageView icon;
        final TextView name;
        final TextView score;
        final TextView target;
        final TextView info;
        final View line;

        ReportHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.lib_screen_report_icon);
            name = (TextView) itemView.findViewById(R.id.lib_screen_report_name);
            score = (TextView) itemView.findViewById(R.id.lib_screen_report_score);
            target = (TextView) itemView.findViewById(R.id.lib_screen_report_target);
            info = (TextView) itemView.findViewById(R.id.lib_screen_report_info);
            line = itemView.findViewById(R.id.lib_screen_report_line);
        }
    }
}
