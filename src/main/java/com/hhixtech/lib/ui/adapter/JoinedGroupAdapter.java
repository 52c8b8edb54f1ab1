/*
 * Shows the joined groups as rows of a group name over a divider. It uses the inflater and data
 * list inherited from CommonRecyclerAdapter, and the list's OnItemClickListener handles taps.
 */
package com.hhixtech.lib.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.R;
import com.hhixtech.lib.base.CommonRecyclerAdapter;

import java.util.List;

/**
 * Discussion groups I have joined: one group name per row; a tap opens the group chat (handled by
 * the list's OnItemClickListener).
 */
public class JoinedGroupAdapter extends CommonRecyclerAdapter<TalkGroupModel> {

    public JoinedGroupAdapter(Context context, List<TalkGroupModel> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the row keeps the layout params
        // from its XML.
        return new GroupHolder(mInflater.inflate(R.layout.lib_screen_item_joined_group, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, TalkGroupModel data) {
        GroupHolder holder = (GroupHolder) viewHolder;
        // The row at the last index of mDatas hides its divider; every other row shows it.
        holder.name.setText(data.name);
        // No line under the last group.
        holder.line.setVisibility(realPosition == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
    }

    class GroupHolder extends Holder {
        final TextView name;
        final View line;

        GroupHolder(View itemView) {
            super(itemView);
            // Both ids must exist in lib_screen_item_joined_group, or the holder fields end up
            // null.
            name = (TextView) itemView.findViewById(R.id.lib_screen_group_name);
            line = itemView.findViewById(R.id.lib_screen_group_line);
        }
    }
}
