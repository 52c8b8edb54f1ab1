/*
 * Shows group members as avatar-only cells sized by imgWidth, and for a group creator appends one
 * extra cell that acts as an add button. refreshData swaps in a new list, and in one overload also
 * the creator flag, then redraws. A member tap goes to OnItemClickListener with the entity, while
 * a tap on the add cell's image goes through MyClickListener to
 * OnAddAndDeleteListener.onAddMember. getImUserIds exposes the IM ids of the current members.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.entity.GroupMemberEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class DiscussMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private List<GroupMemberEntity> list = null;
    /**
     * Pixel size used both for the square cell image and for the avatar request.
     */
    private int imgWidth; //图片宽度
    /**
     * Tag that MyClickListener matches to decide that a click means add.
     */
    private static final String ADD = "add";

    //添加点击事件接口
    public interface OnItemClickListener<T>
    {
        void onItemClick(T data);
    }

    private OnAddAndDeleteListener onAddAndDeleteListener;
    private boolean isCreator = false;
    private OnItemClickListener<GroupMemberEntity> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<GroupMemberEntity> onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }

    public DiscussMembersAdapter(int imgWidth, OnAddAndDeleteListener onAddAndDeleteListener)
    {
        this.imgWidth = imgWidth;
        this.onAddAndDeleteListener = onAddAndDeleteListener;
    }

    /**
     * Replaces both the creator flag and the list. The one-argument overload keeps the current
     * flag, so only this overload can add or drop the extra slot.
     */
    public void refreshData(boolean isGroupCreator, List<GroupMemberEntity> temp_data)
    {
        this.isCreator = isGroupCreator;
        this.list = temp_data;
        notifyDataSetChanged();
    }

    public void refreshData(List<GroupMemberEntity> temp_data)
    {
        this.list = temp_data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discuss_member_item, parent, false);
        return new MemberHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        if (list != null && position >= 0 && position < list.size())
        {
            final GroupMemberEntity entity = list.get(position);
            if (entity != null)
            {
                // Entries without an avatar get the default drawable with 0 as the last argument.
                // Entries with one request an imgWidth square and pass half of it, for example 40
                // for an 80 px cell.
                if (!TextUtils.isEmpty(entity.user.avatar))
                    //用户头像
                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.user.avatar, imgWidth, imgWidth), ((MemberHolder) holder).photo_iv, R.drawable.head_default_circle, imgWidth / 2);
                else
                    ImageFetcher.loadReouce(R.drawable.head_default_circle, ((MemberHolder) holder).photo_iv, 0);

                ((MemberHolder) holder).photo_iv.setOnClickListener(null);
                ((MemberHolder) holder).photo_iv.setClickable(false);
                // Holders are reused between member cells and the add cell, so the add listener on
                // the image was cleared just above and the row listener is set again here.
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (onItemClickListener != null)
                        {
                            onItemClickListener.onItemClick(entity);
                        }
                    }
                });
            }
        }
        else
        {
            // Positions past the list exist only for creators, through the extra slot in
            // getItemCount.
            if (isCreator)
            {
                // Only position list.size() gets the add icon. With a null or empty list, the
                // creator's single slot is left as inflated, with no icon or listener set here.
                if (list != null && !list.isEmpty() && position >= list.size() && position < list.size() + 2)
                {
                    if (position != list.size())
                    {
                        return;
                    }
                    ImageFetcher.loadReouce(R.drawable.icon_increase, ((MemberHolder) holder).photo_iv, DensityUtils.dp2px(BaseApplication.getInstance(), 2f));
                    ((MemberHolder) holder).photo_iv.setOnClickListener(new MyClickListener(ADD));
                    // Clears any member listener left on a reused holder, so tapping the add cell
                    // outside its image reports nothing.
                    holder.itemView.setOnClickListener(null);

                }
            }
        }
    }


    @Override
    public int getItemCount()
    {
        if (isCreator)
        {
            // Creators get one slot beyond the members: 5 members give 6 cells, and no list gives
            // 1.
            return list != null ? list.size() + 1 : 1;
        }
        else
        {
            return list != null ? list.size() : 0;
        }
    }

    private class MyClickListener implements View.OnClickListener
    {
        private String tag;

        public MyClickListener(String tag)
        {
            super();
            this.tag = tag;
        }

        @Override
        public void onClick(View view)
        {
            if (TextUtils.equals(tag, ADD))
            {
                if (onAddAndDeleteListener != null)
                {
                    onAddAndDeleteListener.onAddMember();
                }
            }
        }
    }

    private class MemberHolder extends RecyclerView.ViewHolder
    {
        private ImageView photo_iv;

        public MemberHolder(View view)
        {
            super(view);
            photo_iv = view.findViewById(R.id.photo_iv);
            setImageParams(photo_iv, imgWidth);
        }

    }

    /**
     * Makes the image a width-by-width square and centers its drawable without scaling. A null
     * image or a width of 0 or less leaves the view untouched.
     */
    public void setImageParams(ImageView image, int width)
    {
        if (image != null && width > 0)
        {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = width;
            params.height = width;
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setLayoutParams(params);
        }
    }

    public interface OnAddAndDeleteListener
    {
        void onAddMember();
    }

    public ArrayList<String> getImUserIds()
    {
        // Returns the ids in list order, or an empty list when no data has been set.
        ArrayList<String> allMemberIds = new ArrayList<>();
        if (list != null)
        {
            for (GroupMemberEntity memberEntity : list)
            {
                allMemberIds.add(memberEntity.user.im_user_id);
            }
        }
        return allMemberIds;
    }
}
