/*
 * Binds each contact to an item_group_member_item cell that shows its display name.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.renroria.bbteacher.R;

import java.util.List;

public class GroupMemberAdapter extends CommonRecyclerAdapter<ClassContactEntity> {
    public GroupMemberAdapter(Context mContext, List<ClassContactEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_item, parent, false);
        return new GroupMemberHolder(view);
    }


    /**
     * mark_name is shown when it is non-empty, and real_name otherwise. TextUtils.isEmpty treats
     * null as empty, so a null mark_name also falls back to real_name.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, ClassContactEntity data) {
        ((GroupMemberHolder) holder).tvName.setText(TextUtils.isEmpty(data.mark_name) ? data.real_name : data.mark_name);
    }

    /**
     * Finds the name view once per holder, so onBind does no view lookups.
     */
    private class GroupMemberHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public GroupMemberHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
