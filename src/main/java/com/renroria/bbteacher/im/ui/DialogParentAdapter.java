/*
 * Lists chat members as checkable rows with avatar and name, where members already marked added
 * show a gray check and cannot be tapped. Tapping a row flips its choice flag, refreshes that row
 * and notifies an optional listener. getCheckedParents later collects every chosen member from the
 * data list.
 */
package com.renroria.bbteacher.im.ui;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ChatMemberBean;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class DialogParentAdapter extends CommonRecyclerAdapter<ChatMemberBean> {
    /**
     * Avatar corner radius, converted from 16 dp to pixels once per adapter.
     */
    private int imgCorner = DensityUtils.dp2px(mContext, 16);
    private OnItemCheckedChangeListener itemCheckedChangeListener;
    private List<ChatMemberBean> checkedParents = new ArrayList<>();

    public DialogParentAdapter(Context mContext, List<ChatMemberBean> mDatas) {
        super(mContext, mDatas);
    }

    public void setItemCheckedChangeListener(OnItemCheckedChangeListener itemCheckedChangeListener) {
        this.itemCheckedChangeListener = itemCheckedChangeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dialog_parent, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, final ChatMemberBean data) {
        if (data != null) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tvName.setText(data.display_name);
            holder.layoutItem.setEnabled(!data.added);
            // The added state takes precedence over choice, so an added member shows the gray
            // check even when choice is true.
            holder.ivCheck.setImageResource(data.added ? R.drawable.checked_gray : data.choice ? R.drawable.checked : R.drawable.unchecked);
            ImageFetcher.loadImage(data.avatar, holder.ivPhoto, R.drawable.head_default_circle, imgCorner);

            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored on the data object itself, so the choice survives
                    // rebinding and is what getCheckedParents reads.
                    data.choice = !data.choice;
                    notifyItem(realPosition);
                    if (itemCheckedChangeListener != null) {
                        itemCheckedChangeListener.itemCheckChanged(v, realPosition, data);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds and returns the same list instance on each call, in data order, and returns it
     * empty when nothing is chosen. A list obtained earlier therefore changes when this method is
     * called again.
     */
    public List<ChatMemberBean> getCheckedParents() {
        checkedParents.clear();
        for (ChatMemberBean item : mDatas) {
            if (item.choice) {
                checkedParents.add(item);
            }
        }
        return checkedParents;
    }

    class ViewHolder extends CommonRecyclerAdapter<ChatMemberBean>.Holder {
        ImageView ivCheck;
        ImageView ivPhoto;
        TextView tvName;
        ConstraintLayout layoutItem;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_item);
            ivCheck = itemView.findViewById(R.id.iv_dialog_parent_check);
            ivPhoto = itemView.findViewById(R.id.iv_dialog_parent_photo);
            tvName = itemView.findViewById(R.id.tv_dialog_parent_name);
        }
    }

    /**
     * Called after the toggle and row refresh, with the row view, its position and the member
     * whose choice flag has just changed.
     */
    public interface OnItemCheckedChangeListener {
        public void itemCheckChanged(View convertView, int realPosition, ChatMemberBean data);
    }
}
