/*
 * Binds each contact to an item_group_member_detail cell showing mark_name, or real_name when
 * mark_name is empty.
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

public class GroupMemberItemAdapter extends CommonRecyclerAdapter<ClassContactEntity> {
    public GroupMemberItemAdapter(Context mContext, List<ClassContactEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_detail, parent, false);
        return new GroupMemberItemHolder(inflate);
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty, so both fall back to real_name.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, ClassContactEntity data) {
        ((GroupMemberItemHolder) holder).tvName.setText(TextUtils.isEmpty(data.mark_name) ? data.real_name : data.mark_name);
    }

    /**
     * Protected, so subclasses in the package can use it. It finds the name view once per holder.
     */
    protected class GroupMemberItemHolder extends RecyclerView.ViewHolder {

        TextView tvName;

        public GroupMemberItemHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
