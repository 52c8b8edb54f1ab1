/*
 * Shows a list of discussion-group members in a RecyclerView. The entry whose user_id is
 * "GroupAtAll" gets its own layout and a fixed icon, and every other entry shows a name and an
 * avatar. The same list also answers the sticky-header decoration: consecutive entries with equal
 * title_name form one section, and the role counts come from walking the whole list. Taps on any
 * row go to the listener with the view and adapter position, so the caller looks the entry up in
 * its own list.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.AllGroupMemberModel;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.StickHeaderDecoration;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.List;

public class DiscussAllMemberAdapter extends RecyclerView.Adapter<DiscussAllMemberAdapter.ViewHolder> implements StickHeaderDecoration.OnAdapterInfoListener
{
    /**
     * Held by reference from the caller and never copied, so the caller's changes show after a
     * notify call.
     */
    private List<AllGroupMemberModel.ParentBean> mDatas;
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Avatar request size in pixels, converted once from 32dp at construction (96 px on a 3x
     * screen) and used as both width and height.
     */
    private int headerWidth = 0;
    private static final int ALL = 1;
    private static final int SINGLE = 2;

    public DiscussAllMemberAdapter(List<AllGroupMemberModel.ParentBean> dataBeans, OnItemClickListener mOnItemClickLitener)
    {
        this.mDatas = dataBeans;
        this.mOnItemClickLitener = mOnItemClickLitener;
        headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 32f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = null;
        // getItemViewType yields SINGLE for ordinary members and for any out-of-range position, so
        // only the "GroupAtAll" entry gets item_all_member.
        if (viewType == SINGLE)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
        }
        else
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_member, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        if (mDatas != null && position >= 0 && position < mDatas.size())
        {
            if (getItemViewType(position) == SINGLE)
            {
                AllGroupMemberModel.ParentBean entity = mDatas.get(position);
                if (entity != null) {
                    // The display name falls back in order: the user's mark_name, then
                    // talk_group_nick, then name. For example, an empty mark_name and a nick of
                    // "Lee" shows "Lee".
                    holder.relation_tv.setText(!TextUtils.isEmpty(entity.user.mark_name) ?
                            entity.user.mark_name : (!TextUtils.isEmpty(entity.talk_group_nick) ? entity.talk_group_nick : entity.name));
                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.user.avatar,
                            headerWidth, headerWidth), holder.header_iv, R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(), 16f));
                }
            }
            else
            {
                // The all-members row ignores its entry's fields and shows a fixed drawable,
                // passing the same 16dp value as member avatars do.
                ImageFetcher.loadReouce(R.drawable.allusers_icon, holder.header_iv, DensityUtils.dp2px(BaseApplication.getInstance(), 16f));
            }

            // Set again on each bind because holders are reused; the position used is the one
            // captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    if (mOnItemClickLitener != null)
                    {
                        mOnItemClickLitener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        AllGroupMemberModel.ParentBean parentBean = null;
        if (mDatas != null && !mDatas.isEmpty() && position >= 0 && position < mDatas.size()) {
            parentBean = mDatas.get(position);
        }
        return parentBean != null && parentBean.user_id.equals("GroupAtAll") ? ALL : SINGLE;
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

        public ViewHolder(View view)
        {
            super(view);
            item_title = view.findViewById(R.id.item_title);
            header_iv = view.findViewById(R.id.header_iv);
            relation_tv = view.findViewById(R.id.relation_tv);
        }
    }

    @Override
    public boolean isItemHeader(int position)
    {
        // Position 0 always starts a section, and in a list of one or fewer entries every position
        // counts as a header. Otherwise a header appears where title_name differs from the
        // previous entry, so titles A, A, B make positions 0 and 2 headers.
        if (position == 0)
        {
            return true;
        }
        else if (mDatas.size() <= 1)
        {
            return true;
        }
        else
        {
            String lastGroupName = mDatas.get(position - 1).title_name;
            String currentGroupName = mDatas.get(position).title_name;
            return !lastGroupName.equals(currentGroupName);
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
        // Format template with one %s slot for a count; showRightTxt returns false, so this
        // adapter never asks for it to be shown.
        return "%s人";
    }

    @Override
    public boolean showRightTxt()
    {
        return false;
    }

    @Override
    public boolean hideItem(int position)
    {
        return false;
    }

    @Override
    public int getTeacherNum() {
        // Counts every entry whose user.user_role is not 3, while getParentNum counts those equal
        // to 3, so the two add up to the list size.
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
