/*
 * Binds a list of selected chat members, each row showing a name, an avatar and a remove icon,
 * grouped under sticky headers by title_name. It answers the header decoration's queries: where a
 * group starts, the group name, a right-side text format, and teacher and parent counts over the
 * whole list. Removing a row deletes the bound member from mDatas and passes the updated counts to
 * the delete listener. A parent's row name depends on checkedStudents, which setCheckedStudents
 * must supply before binding for the combined student name to appear.
 */
package com.renroria.bbteacher.im.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ChatMemberBean;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.StickHeaderDecoration;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class CheckedMembersAdapter extends CommonRecyclerAdapter<ChatMemberBean> implements StickHeaderDecoration.OnAdapterInfoListener {
    /**
     * Optional; while null, removals still happen but nobody is notified.
     */
    private OnItemDeleteListener<ChatMemberBean> onItemDeleteListener;
    /**
     * Students whose parents lists buildRelationName searches; while null, every row shows its
     * plain display_name.
     */
    private ArrayList<ChatMemberBean> checkedStudents;

    public interface OnItemDeleteListener<T> {
        /**
         * teacherNum and parentNum are counted after the item has been removed.
         */
        void itemDelete(T item, int teacherNum, int parentNum);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener<ChatMemberBean> onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public CheckedMembersAdapter(Context context, List<ChatMemberBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_checked_member, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder hd, final int realPosition, final ChatMemberBean data) {
        if (data != null) {
            ViewHolder holder = (ViewHolder) hd;
            holder.tvName.setText(buildRelationName(data));
            ImageFetcher.loadImage(data.avatar, holder.ivPhoto, R.drawable.head_default_circle, DensityUtils.dp2px(mContext, 16));

            // Members with added set get a disabled remove icon and the alternate drawable, so
            // only members not already added can be removed.
            holder.ivRemove.setEnabled(!data.added);
            holder.ivRemove.setImageResource(data.added ? R.drawable.icon_remove1 : R.drawable.icon_remove);
            holder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Removes the bound member itself, then redraws the whole list.
                    // The listener receives counts taken after the removal.
                    if (!mDatas.remove(data)) {
                        return;
                    }
                    notifyDataSetChanged();
                    if (onItemDeleteListener != null) {
                        onItemDeleteListener.itemDelete(data, getTeacherNum(), getParentNum());
                    }
                }
            });
        }
    }

    /**
     * Counts members by their choice and added flags: with includedAdded, each one chosen or
     * already added counts; without it, only those chosen and not yet added. For example, flags
     * (choice, added) of (t,f), (f,t), (t,t) give 3 and 1.
     */
    public int getCheckedMembersNum(boolean includedAdded) {
        int roleTeacher = 0;
        for (ChatMemberBean chatMemberBean : mDatas) {
            if (includedAdded) {
                if (chatMemberBean.choice || chatMemberBean.added) {
                    roleTeacher++;
                }
            } else {
                if (chatMemberBean.choice && !chatMemberBean.added) {
                    roleTeacher++;
                }
            }
        }
        return roleTeacher;
    }

    class ViewHolder extends Holder {
        TextView tvTitle;
        ImageView ivPhoto;
        TextView tvName;
        ImageView ivRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_checked_photo);
            tvName = (TextView) itemView.findViewById(R.id.tv_checked_name);
            ivRemove = (ImageView) itemView.findViewById(R.id.iv_remove);
        }
    }

    @Override
    public boolean isItemHeader(int position) {
        // The first row always starts a group, and so does any row when the list holds at most one
        // item; otherwise a row is a header when its title_name differs from the previous row's,
        // so titles A, A, B mark rows 0 and 2.
        if (position == 0 || mDatas.size() <= 1) {
            return true;
        }
        String lastGroupName = mDatas.get(position - 1).title_name;
        String currentGroupName = mDatas.get(position).title_name;
        return !lastGroupName.equals(currentGroupName);
    }

    @Override
    public String getGroupName(int position) {
        return mDatas.get(position).title_name;
    }

    @Override
    public String rightTxt() {
        // Format string with a single %s placeholder for the selected count.
        return "已选择%s人";
    }

    @Override
    public boolean showRightTxt() {
        return true;
    }

    @Override
    public boolean hideItem(int position) {
        return false;
    }

    @Override
    public int getTeacherNum() {
        // Rows with user_role 1 or 0 count as teachers, across the whole list rather than one
        // group.
        int roleTeacher = 0;
        for (ChatMemberBean chatMemberBean : mDatas) {
            if (chatMemberBean.user_role == 1
                    || chatMemberBean.user_role == 0) {
                roleTeacher++;
            }
        }
        return roleTeacher;
    }

    @Override
    public int getParentNum() {
        int roleParent = 0;
        for (ChatMemberBean chatMemberBean : mDatas) {
            // Only user_role 3 counts as a parent; rows with any other role fall into neither
            // count.
            if (chatMemberBean.user_role == 3) {
                roleParent++;
            }
        }
        return roleParent;
    }

    /**
     * 多个已选学生共有该家长时显示"xx、xx的家长"，否则显示家长的昵称
     */
    private String buildRelationName(ChatMemberBean parent) {
        StringBuilder sbParentDisplayName = new StringBuilder();
        boolean isParentSuppportMore = false;
        int studentCount = 0;
        // Collects the name of each checked student whose parents list contains this member,
        // matched through List.contains and thus ChatMemberBean equality, each name followed by a
        // separator.
        if (checkedStudents != null) {
            int size = checkedStudents.size();
            for (int i = 0; i < size; i++) {
                ChatMemberBean item = checkedStudents.get(i);
                if (item.parents != null && item.parents.contains(parent)) {
                    studentCount++;
                    sbParentDisplayName.append(item.name).append("、");
                }
            }
            if (studentCount > 1) {// 多个学生有同一家长
                isParentSuppportMore = true;
            }
        }

        String displayName = "";
        if (isParentSuppportMore) {
            // Drops the trailing separator, so students Ann and Bo sharing this parent give
            // "Ann、Bo" before the suffix; a single match or none falls back to display_name.
            String sub = sbParentDisplayName.substring(0, sbParentDisplayName.length() - 1);
            displayName = sub + "的家长";
        } else {
            displayName = parent.display_name;
        }

        return displayName;
    }

    /**
     * Stores the list as given without refreshing, so row names change only when rows are bound
     * again.
     */
    public void setCheckedStudents(ArrayList<ChatMemberBean> checkedStudents) {
        this.checkedStudents = checkedStudents;
    }
}
