/*
 * Single-choice adapter for receipt options. It holds the option list and one selected index,
 * where -1 means none. The click listener bound to each row moves that index and refreshes only
 * the rows whose check state changed. The hosting screen reads the current choice back through
 * getSelectData.
 */
package com.pt.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.reconsitution.entity.PTSelectBean;

import java.util.ArrayList;

/**
 * List of receipt options, single choice: a tap selects an item (a second tap does not unselect
 * it); getSelectData gives the selected item, null when none is selected.
 */
public class PTChooseSelectAdapter extends RecyclerView.Adapter<PTChooseSelectAdapter.SelectHolder> {

    private final LayoutInflater mInflater;
    private final ArrayList<PTSelectBean> mDatas;
    /**
     * Only this index decides which row shows as checked, so it must change before
     * notifyItemChanged rebinds the rows.
     */
    private int mSelectedPosition = -1;

    public PTChooseSelectAdapter(Context context, ArrayList<PTSelectBean> datas) {
        mInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getItemCount and getSelectData need no null checks;
        // a non-null list is used as passed, not copied.
        mDatas = datas != null ? datas : new ArrayList<PTSelectBean>();
    }

    /**
     * The selected option, null when none is selected
     */
    public PTSelectBean getSelectData() {
        // The range check also covers a list shorter than the stored index: with index 3 and two
        // items this returns null.
        return mSelectedPosition >= 0 && mSelectedPosition < mDatas.size() ? mDatas.get(mSelectedPosition) : null;
    }

    @NonNull
    @Override
    public SelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectHolder(mInflater.inflate(R.layout.pt_item_choose_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final SelectHolder holder, int position) {
        PTSelectBean bean = mDatas.get(position);
        holder.content.setText(bean.getContent());
        holder.check.setSelected(position == mSelectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the holder's current position rather than the bound one.
                // NO_POSITION, or a tap on the row already chosen, returns early, so a second tap
                // never unselects.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION || clicked == mSelectedPosition) {
                    return;
                }
                int old = mSelectedPosition;
                mSelectedPosition = clicked;
                // On the first tap old is -1, so only the clicked row is refreshed; moving from
                // row 0 to row 2 rebinds rows 0 and 2.
                if (old >= 0) {
                    notifyItemChanged(old);
                }
                notifyItemChanged(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class SelectHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final ImageView check;

        SelectHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.pt_select_content);
            check = itemView.findViewById(R.id.pt_select_check);
        }
    }
}
