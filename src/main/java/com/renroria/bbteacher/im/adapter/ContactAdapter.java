/*
 * Shows classes as expandable groups of members in a grouped list. Each class gets a header with
 * its name, member count and an arrow, and while it is expanded its members follow as child rows
 * with an avatar and the best available name. The expanded flag lives on each class object, so the
 * adapter and the owner of the list share that state. Expanding or collapsing writes the flag and
 * then notifies either an inserted or removed range, or a full refresh. The first header also
 * carries a link that opens the joined-groups screen.
 */
package com.renroria.bbteacher.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.hhixtech.lib.entity.ChatMemberBean;
import com.hhixtech.lib.reconsitution.entity.ContactModel;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.im.ui.JoinedGroupsActivity;
import com.renroria.bbteacher.view.grouprecycleview.adapter.GroupedRecyclerViewAdapter;
import com.renroria.bbteacher.view.grouprecycleview.holder.BaseViewHolder;

import java.util.List;

public class ContactAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Holds the caller's list object itself. A null list yields zero groups, but isExpand,
     * expandGroup and collapseGroup index it directly and need a valid position.
     */
    private List<ContactModel.ClassesBean> groups;
    private int dp16;

    public ContactAdapter(Context context, List<ContactModel.ClassesBean> groups) {
        super(context);
        this.groups = groups;
        // Corner radius for member avatars: 16dp in pixels.
        dp16 = DensityUtils.dp2px(context, 16);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed class reports no children, and that is how collapsing hides member rows; for
        // example, an expanded class with 12 students reports 12 and a collapsed one reports 0.
        if (isExpand(groupPosition)) {
            List<ChatMemberBean> teacherEntities = groups.get(groupPosition).students;
            return teacherEntities == null ? 0 : teacherEntities.size();
        } else {
            return 0;
        }
    }

    public boolean isExpand(int groupPosition) {
        ContactModel.ClassesBean entity = groups.get(groupPosition);
        return entity.exbanded;
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * The flag is written before notifying because getChildrenCount reads it to decide how many
     * member rows the group has. Without animation the whole list is refreshed instead.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        groups.get(groupPosition).exbanded = true;
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * Clearing the flag first makes getChildrenCount return 0 for this group once the removal or
     * refresh is processed.
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        groups.get(groupPosition).exbanded = false;
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * Every class has a header row and no class has a footer.
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_class;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_contact_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        // Positions outside the list leave the recycled header untouched.
        if(groupPosition>=0&&groupPosition<groups.size()){
            // The joined-groups link appears only on the first header, and the top spacer only on
            // the first two.
            holder.get(R.id.tv_joined_groups).setVisibility(groupPosition == 0 ? View.VISIBLE : View.GONE);
            holder.get(R.id.view_top).setVisibility(groupPosition < 2 ? View.VISIBLE : View.GONE);
            ContactModel.ClassesBean classEntity = groups.get(groupPosition);
            boolean isExpanded = classEntity.exbanded;
            holder.setText(R.id.tv_item_class_name, classEntity.class_name);
            // The count comes from the member list size: 25 members give "25人", and a missing list
            // gives "0人".
            holder.setText(R.id.tv_item_count, classEntity.students != null ? (classEntity.students.size() + "人") : "0人");
            holder.get(R.id.view_line).setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            // The down arrow and divider line mark an expanded class; the side arrow marks a
            // collapsed one.
            holder.setImageResource(R.id.iv_arrow, isExpanded ? R.drawable.icon_down : R.drawable.icon_side);
            // The listener is set on every header bind, but the link is visible only at position
            // 0, so only that header can start the screen.
            holder.get(R.id.tv_joined_groups).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //群组
                    BehaviourUtils.track("im_myjoin");
                    mContext.startActivity(new Intent(mContext, JoinedGroupsActivity.class));

                }
            });
        }

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, int childPosition) {
        // Guards against a null or empty list and stale positions, so a recycled row can be bound
        // while the data is changing.
        if (groups != null && !groups.isEmpty() && groupPosition >= 0 && groupPosition < groups.size()) {
            List<ChatMemberBean> stuEntities = groups.get(groupPosition).students;
            if (stuEntities != null
                    && !stuEntities.isEmpty()
                    && childPosition >= 0
                    && childPosition < stuEntities.size()) {
                ChatMemberBean entity = stuEntities.get(childPosition);
                ImageFetcher.loadImage(entity.avatar, (ImageView) holder.get(R.id.iv_item_child_photo), R.drawable.head_default_circle, dp16);
                // The name falls back from a non-empty mark name to a non-empty display name, and
                // then to the plain name.
                holder.setText(R.id.tv_item_child_name, !TextUtils.isEmpty(entity.mark_name) ? entity.mark_name : (!TextUtils.isEmpty(entity.display_name) ? entity.display_name : entity.name));

            }
        }

    }
}
