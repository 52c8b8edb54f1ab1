/*
 * Shows pending notices as cards with title, content, poster, send date, first image and a prompt
 * to reply or view. The item count is one more than the data size: the extra last row is a blank
 * 16dp footer, and entries with ann_id -1 become separator rows. getItemViewType picks the layout,
 * onCreateViewHolder builds it and onBindViewHolder fills only normal rows. Taps on a card or its
 * button pass the DynamicBean to the registered OnItemViewClickListener.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.reconsitution.entity.DynamicBean;
import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.views.RoundRectTextView;
import com.renroria.bbteacher.R;

import java.util.List;

import online.bugfly.kim.util.TimeUtil;

public class TodoAdapter extends RecyclerView.Adapter<TodoAdapter.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int SEPARATE_ITEM = 1;
    private static final int NORMAL_ITEM = 0;
    private static final int FOOT_ITEM = 3;

    /**
     * Must be non-null, because getItemCount calls isEmpty on it without a check.
     */
    private List<DynamicBean> mDatas;

    private Context mContext;
    /**
     * Pixel sizes computed once: a 12dp avatar radius, a 100x75dp requested thumbnail and an 8dp
     * thumbnail radius.
     */
    private int dp12;
    private int photoWidth;
    private int photoHeight;
    private int dp8;

    public TodoAdapter(List<DynamicBean> datas, Context context) {
        mDatas = datas;
        mContext = context;
        dp12 = DensityUtils.dp2px(context, 12f);
        photoWidth = DensityUtils.dp2px(context, 100f);
        photoHeight = DensityUtils.dp2px(context, 75f);
        dp8 = DensityUtils.dp2px(context, 8f);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener<DynamicBean> onItemViewClickListener) {
        this.onItemViewClickListener = onItemViewClickListener;
    }

    private OnItemViewClickListener<DynamicBean> onItemViewClickListener;

    @Override
    public int getItemViewType(int position) {
        // The footer check must come before the data lookup, because the footer's position equals
        // mDatas.size(). With 3 notices the count is 4, so position 3 is the footer, and an entry
        // with ann_id -1 at position 1 is a separator.
        if (position >= getItemCount()) return NORMAL_ITEM;
        if (position == getItemCount() - 1) return FOOT_ITEM;
        if (position < 0 || position >= mDatas.size()) return NORMAL_ITEM;
        if (mDatas.get(position).getAnn_id() == -1) return SEPARATE_ITEM;
        return NORMAL_ITEM;
    }

    /**
     * Returns the URL of the first file whose annf_ftype is "1", or null when the list is null,
     * empty or has no such file.
     */
    private String getFirstPhoto(List<NoticeDetailEntity.FilesBean> files) {
        if (files != null && !files.isEmpty()) {
            for (NoticeDetailEntity.FilesBean fileEntity : files) {
                if ("1".equals(fileEntity.annf_ftype)) {
                    return fileEntity.annf_url;
                }
            }
        }
        return null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ViewHolder viewHolder = null;
        // Separators use their own layout. The footer is a plain View built in code with 16dp
        // height, so every lookup in ViewHolder returns null for it and binding must never touch
        // it.
        if (viewType == SEPARATE_ITEM) {
            viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_todo_sparate, viewGroup, false));
        } else if (viewType == FOOT_ITEM) {
            View footView = new View(mContext);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 16f));
            footView.setLayoutParams(layoutParams);
            viewHolder = new ViewHolder(footView);
        } else {
            viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_todo, viewGroup, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The footer's position equals mDatas.size(), so it returns here. Separators and null
        // beans return on the next line.
        if (position < 0 || position >= mDatas.size()) return;
        final DynamicBean data = mDatas.get(position);
        if (data == null || data.getAnn_id() == -1) return;
        if (getItemViewType(position) != NORMAL_ITEM) return;
        //设置基本内容
        viewHolder.tvTitle.setText(data.getAnn_title());
        viewHolder.tvContent.setText(data.getAnn_content());

        // ann_sendtime is multiplied by 1000L, treating it as seconds and turning it into
        // milliseconds; the long literal keeps the product from overflowing int. The formatted
        // date is followed by " 发布了通知".
        viewHolder.tvPostDate.setText(TimeUtil.getFormatDate(mContext, data.getAnn_sendtime() * 1000L, false, true, "yyyy-MM-dd", "MM-dd") + " 发布了通知");

        // Without a user, the avatar falls back to the default and the poster name is cleared.
        if (data.getUser() != null) {
            ImageFetcher.loadImage(data.getUser().avatar, viewHolder.ivPosterPhoto, R.drawable.head_default_circle, dp12);
            // The poster label joins subject, "老师" and name, for example "数学" + "老师" + a name.
            viewHolder.tvPosterName.setText(data.getUser().subject + "老师" + data.getUser().name);
        } else {
            ImageFetcher.loadReouce(R.drawable.head_default_circle, viewHolder.ivPosterPhoto, 0);
            viewHolder.tvPosterName.setText("");
        }

        // A reply value of 1 asks the user to choose a receipt; any other value asks them to view
        // the notice.
        viewHolder.tvOperation.setText(data.getReply() == 1 ? "去选择" : "查看");
        viewHolder.tvOpMessage.setText(data.getReply() == 1 ? "这条通知你还没有选择回执" : "这条通知你还没有查看");

        //拿到第一张照片
        String imgUrl = getFirstPhoto(data.getFiles());
        // Visibility is set on every bind, so a recycled card that showed an image hides it when
        // this notice has none.
        viewHolder.ivContentImg.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);

        // The operation strip is hidden once hasTreated is set.
        viewHolder.layoutOperation.setVisibility(data.hasTreated ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(imgUrl, photoWidth, photoHeight), viewHolder.ivContentImg, R.drawable.default_image, dp8);
        }

        // One listener serves both the card and the button. It captures this row's bean and reads
        // the listener field at click time.
        View.OnClickListener onclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemViewClickListener != null) {
                    onItemViewClickListener.onItemViewClick(v, data);
                }
            }
        };

        viewHolder.layoutItem.setOnClickListener(onclickListener);
        viewHolder.tvOperation.setOnClickListener(onclickListener);
    }

    @Override
    public int getItemCount() {
        // An empty list shows no footer either; n notices give n + 1 rows.
        return mDatas.isEmpty() ? 0 : mDatas.size() + 1;
    }


    /**
     * A single holder type serves all three view types; fields missing from a layout stay null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView layoutCard;
        LinearLayout layoutItem;
        TextView tvTitle;
        LinearLayout layoutPoster;
        ImageView ivPosterPhoto;
        TextView tvPosterName;
        TextView tvPostDate;

        LinearLayout layoutContent;
        TextView tvContent;
        ImageView ivContentImg;

        LinearLayout layoutOperation;
        TextView tvOpMessage;
        RoundRectTextView tvOperation;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutCard = itemView.findViewById(R.id.layout_item_card);
            layoutItem = itemView.findViewById(R.id.layout_item);

            tvTitle = itemView.findViewById(R.id.tv_item_title);

            layoutPoster = itemView.findViewById(R.id.layout_poster);
            ivPosterPhoto = itemView.findViewById(R.id.iv_poster_photo);
            tvPosterName = itemView.findViewById(R.id.tv_poster_name);
            tvPostDate = itemView.findViewById(R.id.tv_post_date);

            layoutContent = itemView.findViewById(R.id.layout_content);
            tvContent = itemView.findViewById(R.id.tv_content);
            ivContentImg = itemView.findViewById(R.id.iv_content_img);

            layoutOperation = itemView.findViewById(R.id.layout_operation);
            tvOpMessage = itemView.findViewById(R.id.tv_op_text);
            tvOperation = itemView.findViewById(R.id.tv_operation);
        }
    }

    public interface OnItemViewClickListener<T> {
        void onItemViewClick(View view, T data);
    }
}
