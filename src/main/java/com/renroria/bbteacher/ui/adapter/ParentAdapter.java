/*
 * Shows a class's parent contacts with an avatar, relation name and phone number, built on
 * CommonRecyclerAdapter's onCreate and onBind hooks. Avatars are requested at a 40dp square size,
 * converted to pixels once in the constructor; a member without an avatar gets the default
 * circular head image. A tap on the whole row or on the chat button passes the member to the
 * nested OnItemClickListener, which is set through setmOnItemClickListener after construction.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ChatMemberBean;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;

import java.util.List;

public class ParentAdapter extends CommonRecyclerAdapter<ChatMemberBean> {
    /**
     * The avatar size in pixels, worked out once here so that each bind does not convert it again.
     */
    private int headerWidth;

    public ParentAdapter(Context mContext, List<ChatMemberBean> mDatas) {
        super(mContext, mDatas);
        headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 40.0f);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_parent_list, parent,
                        false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, final ChatMemberBean data) {
        if (data != null) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // A null avatar loads the default head resource directly instead of building an image
            // URL.
            if (data.avatar == null) {
                ImageFetcher.loadReouce(R.drawable.head_default_circle, holder.ivHeader, DensityUtils.dp2px(BaseApplication.getInstance(), 20));
            } else {
                // Asks for an image URL sized to headerWidth by headerWidth, with the default head
                // as the placeholder.
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.avatar, headerWidth, headerWidth), holder.ivHeader, R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(), 20));
            }
            holder.tvName.setText(data.relation_name);
            // Prefixes the mobile number with a fixed label.
            holder.txtPhoneNum.setText("手机号：" + data.mobile);

            // The chat button and the whole row send the same callback; the receiver must compare
            // the view to choose an action.
            holder.btnChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null) mOnItemClickListener.onItemClick(v,data);
                }
            });
            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null) mOnItemClickListener.onItemClick(v,data);
                }
            });
        }
    }

    public class ViewHolder extends Holder {
        public LinearLayout layoutItem;
        public ImageView ivHeader;
        public TextView tvName;
        public TextView txtPhoneNum;
        public RoundRectTextView btnChat;

        public ViewHolder(View view) {
            super(view);
            layoutItem = (LinearLayout) view.findViewById(R.id.header_layout);
            ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            tvName = (TextView) view.findViewById(R.id.relation);
            txtPhoneNum = (TextView) view.findViewById(R.id.phone_num);
            btnChat = (RoundRectTextView) view.findViewById(R.id.btn_chat);
        }
    }


    /**
     * Until this is called the listener is null and taps do nothing, because of the null checks in
     * onBind.
     */
    public void setmOnItemClickListener(OnItemClickListener<ChatMemberBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener<ChatMemberBean> mOnItemClickListener;

    /**
     * Passes the bound item itself rather than a position, so the receiver needs no index lookup.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item);
    }

}
