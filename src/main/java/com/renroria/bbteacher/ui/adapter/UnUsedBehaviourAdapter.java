/*
 * Shows one row per class held in mDatas by the base CommonRecyclerAdapter, which supplies
 * mContext and mInflater and calls onCreate and onBind. Every row uses the same ClassHolder,
 * filled with the class name and its evaluation item count.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.NewClassEntity;
import com.renroria.bbteacher.R;

import java.util.List;

/**
 * Classes for "Add from another class" on the add-evaluation-item screen: the class name and how
 * many evaluation items it has; a tap on a row goes to pick that class's items.
 */
public class UnUsedBehaviourAdapter extends CommonRecyclerAdapter<NewClassEntity> {

    public UnUsedBehaviourAdapter(Context context, List<NewClassEntity> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ClassHolder(mInflater.inflate(R.layout.item_unused_behaviour_class, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, NewClassEntity data) {
        // Other holder types and null entries keep whatever the reused row last showed.
        if (!(viewHolder instanceof ClassHolder) || data == null) {
            return;
        }
        ClassHolder holder = (ClassHolder) viewHolder;
        holder.tvName.setText(data.name == null ? "" : data.name);
        // score_option_count is formatted into the behaviour_count string resource.
        holder.tvCount.setText(mContext.getString(R.string.behaviour_count, data.score_option_count));
        // Only the last row hides its divider; both states are set because rows are reused.
        holder.line.setVisibility(realPosition == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
    }

    static class ClassHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvCount;
        final View line;

        ClassHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_class_name);
            tvCount = itemView.findViewById(R.id.tv_behaviour_count);
            line = itemView.findViewById(R.id.class_line);
        }
    }
}
