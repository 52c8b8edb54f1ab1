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
 * 添加评价项页上“从其他班级添加”的班级：班级名和它有几个评价项，点一行去挑那个班的评价项。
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
        if (!(viewHolder instanceof ClassHolder) || data == null) {
            return;
        }
        ClassHolder holder = (ClassHolder) viewHolder;
        holder.tvName.setText(data.name == null ? "" : data.name);
        holder.tvCount.setText(mContext.getString(R.string.behaviour_count, data.score_option_count));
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
