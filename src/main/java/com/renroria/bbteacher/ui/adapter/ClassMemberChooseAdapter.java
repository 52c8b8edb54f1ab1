/*
 * Lists users as a checkable list. Tapping a row flips that user's isChecked flag in place,
 * refreshes the row and tells OnTeacherCheckListener whether every user is checked and how many
 * are. checkAll sets every flag at once, isCheckAll and getCheckNumber scan the list for the
 * current state, and sort orders the list by the same name the rows show. The flags live on the
 * CommUserEntity objects themselves, so they stay in the caller's list.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.CommUserEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.IxSortUtil;
import com.renroria.bbteacher.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ClassMemberChooseAdapter extends CommonRecyclerAdapter<CommUserEntity> {

    private OnTeacherCheckListener mCheckListener;

    public ClassMemberChooseAdapter(Context mContext, List<CommUserEntity> mData) {
        super(mContext, mData);
    }

    public void setCheckListener(OnTeacherCheckListener listener) {
        this.mCheckListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_user, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder viewHolder, final int realPosition, final CommUserEntity data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // The last argument is 16 dp converted to pixels for the current screen density.
        ImageFetcher.loadImage(data.avatar, holder.mIcon, R.drawable.head_default_circle, DensityUtils.dp2px(mContext, 16));
        String showName;
        // Name fallback: mark_name if non-empty, else display_name if non-empty, else name; for
        // example, an empty mark_name with display_name "d" shows "d" whatever name holds.
        if (TextUtils.isEmpty(data.mark_name)) {
            showName = TextUtils.isEmpty(data.display_name) ? data.name : data.display_name;
        } else {
            showName = data.mark_name;
        }
        holder.mName.setText(showName);
        // Only class_role 1 shows the master tag; every other value hides it, so recycled rows do
        // not keep it.
        int masterTagVisibility = data.class_role == 1 ? View.VISIBLE : View.GONE;
        holder.mMasterTag.setVisibility(masterTagVisibility);
        VdsAgent.onSetViewVisibility(holder.mMasterTag, masterTagVisibility);
        if (data.isChecked) {
            holder.mCheckState.setImageResource(R.drawable.ic_selected);
        } else {
            holder.mCheckState.setImageResource(R.drawable.unchecked);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Flips the flag on the shared entity, rebinds just this row, then reports the
                // totals recomputed over the whole list.
                data.isChecked = !data.isChecked;
                notifyItemChanged(realPosition);
                if (mCheckListener != null)
                    mCheckListener.onCheck(isCheckAll(), getCheckNumber());
            }
        });
    }

    /**
     * Sets every entity's isChecked to check and refreshes the list; an empty list gets no refresh
     * and no callback.
     */
    public void checkAll(boolean check) {
        for (CommUserEntity entity : mDatas) {
            entity.isChecked = check;
            notifyDataSetChanged();
            if (mCheckListener != null)
                mCheckListener.onCheck(isCheckAll(), getCheckNumber());
        }
    }

    /**
     * Returns true for an empty list, since no unchecked entity is found.
     */
    public boolean isCheckAll() {
        for (CommUserEntity entity : mDatas) {
            if (!entity.isChecked) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans the whole list on each call; every row tap runs this scan and the isCheckAll scan.
     */
    public int getCheckNumber() {
        int num = 0;
        for (CommUserEntity entity : mDatas) {
            if (entity.isChecked) {
                num++;
            }
        }
        return num;
    }

    /**
     * Sorts mDatas in place by the same name fallback that onBind shows, comparing with
     * IxSortUtil.sort; it does not notify, so callers must refresh the view themselves.
     */
    public void sort() {
        Comparator<CommUserEntity> comparator = new Comparator<CommUserEntity>() {
            @Override
            public int compare(CommUserEntity o1, CommUserEntity o2) {
                String showName1;
                String showName2;
                if (TextUtils.isEmpty(o1.mark_name)) {
                    showName1 = TextUtils.isEmpty(o1.display_name) ? o1.name : o1.display_name;
                } else {
                    showName1 = o1.mark_name;
                }
                if (TextUtils.isEmpty(o2.mark_name)) {
                    showName2 = TextUtils.isEmpty(o2.display_name) ? o2.name : o2.display_name;
                } else {
                    showName2 = o2.mark_name;
                }
                return IxSortUtil.sort(showName1, showName2);
            }
        };
        Collections.sort(mDatas, comparator);
    }

    class ViewHolder extends CommonRecyclerAdapter<CommUserEntity>.Holder {
        LinearLayout mIconBox;
        ImageView mCheckState;
        ImageView mIcon;
        TextView mName;
        TextView mMasterTag;

        public ViewHolder(View itemView) {
            super(itemView);
            mIconBox = itemView.findViewById(R.id.icon_box);
            mCheckState = itemView.findViewById(R.id.check_state);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
            mMasterTag = itemView.findViewById(R.id.tv_master_tag);
        }
    }

    public interface OnTeacherCheckListener {
        void onCheck(boolean checkAll, int checkedNumber);
    }
}
