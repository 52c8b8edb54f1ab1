/*
 * Backs a member list in a RecyclerView that can switch into a selection mode, where tapping a row
 * toggles a choice flag stored on the entry itself. Selection state lives in the entries, not in
 * the adapter, so getCheckedMembers, getCheckedMemberIds and removeItems all read the choice flags
 * back from the list. The adapter also serves StickHeaderDecoration2: it groups consecutive
 * entries by title_name and hides rows whose hide flag is set. Callers switch modes through
 * setCheckedMode, which redraws every row.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.AllGroupMemberModel;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.StickHeaderDecoration2;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class DiscussMemberAdapter extends RecyclerView.Adapter<DiscussMemberAdapter.ViewHolder> implements StickHeaderDecoration2.OnAdapterInfoListener
{
    private List<AllGroupMemberModel.ParentBean> mDatas;
    private int headerWidth;
    /**
     * When true, each row shows its check icon and a tap toggles the entry's choice flag.
     */
    private boolean checkedMode;

    public interface OnItemCheckedChangeListener<T>
    {
        void itemCheckedChanged(T datas);
    }

    private OnItemCheckedChangeListener<AllGroupMemberModel.ParentBean> onItemCheckedChangeListener;

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener<AllGroupMemberModel.ParentBean> onItemCheckedChangeListener)
    {
        this.onItemCheckedChangeListener = onItemCheckedChangeListener;
    }

    public void setCheckedMode(boolean checkedMode)
    {
        // Leaving selection mode clears every choice flag first, so a later return to it starts
        // with nothing checked. The full refresh then shows or hides every check icon.
        this.checkedMode = checkedMode;

        if (!checkedMode)
            clearAllCheckedMembers();

        notifyDataSetChanged();
    }

    public List<AllGroupMemberModel.ParentBean> getmDatas() {
        // Returns a new empty list when no data is set, so callers can iterate without a null
        // check; anything added to that list never reaches the adapter.
        return mDatas == null ? new ArrayList<AllGroupMemberModel.ParentBean>() : mDatas;
    }

    public boolean isCheckedMode()
    {
        return checkedMode;
    }


    public DiscussMemberAdapter(List<AllGroupMemberModel.ParentBean> dataBeans)
    {
        this.mDatas = dataBeans;
        headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 32f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mDatas != null && position >= 0 && position < mDatas.size())
        {
            final AllGroupMemberModel.ParentBean entity = mDatas.get(position);
            if (entity != null) {
                // Hidden entries collapse to GONE rather than being removed, so positions stay
                // aligned with mDatas and with hideItem.
                holder.rootLayoutItem.setVisibility(entity.hide ? View.GONE : View.VISIBLE);
                holder.check_iv.setVisibility(checkedMode ? View.VISIBLE : View.GONE);
                // The icon follows the choice flag even while it is hidden, so switching mode only
                // needs a redraw.
                holder.check_iv.setImageResource(entity.choice ? R.drawable.checked : R.drawable.unchecked);
                // The display name falls back in order: mark_name, then talk_group_nick, then
                // name.
                holder.relation_tv.setText(!TextUtils.isEmpty(entity.user.mark_name) ?
                        entity.user.mark_name : (!TextUtils.isEmpty(entity.talk_group_nick) ? entity.talk_group_nick : entity.name));
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.user.avatar,
                        headerWidth, headerWidth), holder.header_iv, R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(), 16f));
                holder.layoutItem.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Outside selection mode the tap leaves choice untouched but still reports
                        // the entry, so one listener serves both plain taps and toggles.
                        if (checkedMode) {
                            entity.choice = !entity.choice ;
                            notifyItemChanged(position);
                        }
                        if (onItemCheckedChangeListener != null) {
                            onItemCheckedChangeListener.itemCheckedChanged(entity);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a new list on each call by scanning for choice == true, keeping list order.
     */
    public ArrayList<AllGroupMemberModel.ParentBean> getCheckedMembers()
    {
        ArrayList<AllGroupMemberModel.ParentBean> checkedMembers = new ArrayList<>();
        for (AllGroupMemberModel.ParentBean member : mDatas)
        {
            if (member.choice)
                checkedMembers.add(member);
        }
        return checkedMembers;
    }

    public void clearAllCheckedMembers()
    {
        for (AllGroupMemberModel.ParentBean checkedMember : mDatas)
        {
            checkedMember.choice = false;
        }
    }

    public String getCheckedMemberIds() {
        StringBuilder builder = new StringBuilder();
        // Joins the im_user_id of each checked member with commas and no trailing comma. Checked
        // ids "a", "b", "c" give "a,b,c", and none checked gives an empty string.
        for (int i = 0; i < getCheckedMembers().size(); i++) {
            AllGroupMemberModel.ParentBean member = getCheckedMembers().get(i);
            if (i < getCheckedMembers().size() - 1) {
                builder.append(member.user.im_user_id).append(",");
            } else {
                builder.append(member.user.im_user_id);
            }
        }
        return builder.toString();
    }


    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView item_title;
        public TextView relation_tv;
        public ImageView header_iv;
        public ImageView check_iv;
        ConstraintLayout layoutItem;
        LinearLayout rootLayoutItem;
        public ViewHolder(View view)
        {
            super(view);
            rootLayoutItem = view.findViewById(R.id.ll_root_item_layout);
            layoutItem = view.findViewById(R.id.layout_item);
            item_title = view.findViewById(R.id.item_title);
            check_iv = view.findViewById(R.id.check_iv);
            header_iv = view.findViewById(R.id.header_iv);
            relation_tv = view.findViewById(R.id.relation_tv);
        }
    }

    /**
     * 删除项，并更新RecyclerView
     */
    public void removeItems()
    {
        // Removes the entries whose choice is set; removeAll matches them by the entries' equals,
        // and the full refresh then rebinds every row.
        mDatas.removeAll(getCheckedMembers());
        notifyDataSetChanged();
    }

    @Override
    public boolean isItemHeader(int position)
    {
        // Position 0 always counts as a header, as does any position in a list of one or fewer
        // entries and any position outside the list. Otherwise a header starts where title_name
        // changes from the previous entry.
        if (position == 0)
        {
            return true;
        }
        else if (mDatas.size() <= 1)
        {
            return true;
        }
        else if(position>=0 && position<mDatas.size())
        {
            String lastGroupName = mDatas.get(position - 1).title_name;
            String currentGroupName = mDatas.get(position).title_name;
            return !lastGroupName.equals(currentGroupName);
        }
        else
        {
            return true;
        }

    }

    @Override
    public String getGroupName(int position)
    {
        return mDatas.get(position).title_name;
    }

    @Override
    public String rightTxt()
    {
        return "%s人";
    }

    @Override
    public boolean showRightTxt()
    {
        // The count text beside headers appears only outside selection mode.
        return !checkedMode;
    }

    @Override
    public boolean hideItem(int position)
    {
        return mDatas.get(position).hide;
    }

    @Override
    public int getTeacherNum() {
        // Counts entries whose user_role is not 3, while getParentNum counts those equal to 3, so
        // together they cover the whole list.
        int result = 0;
        for (AllGroupMemberModel.ParentBean member : mDatas) {
            if (member.user.user_role != 3)
                result ++;
        }
        return result;
    }

    @Override
    public int getParentNum() {
        int result = 0;
        for (AllGroupMemberModel.ParentBean member : mDatas) {
            if (member.user.user_role == 3)
                result ++;
        }
        return result;
    }
}
