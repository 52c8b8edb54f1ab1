/*
 * Shows Behaviour entries as fixed-width grid cells, each one third of the screen width after 40dp
 * is taken off, with an icon, a name and a signed score badge. The width is worked out once in the
 * constructor, and each ViewHolder applies it to its root layout when it is created.
 * onBindViewHolder fills a cell from the list entry at that position. It treats an edit entry
 * differently from a scored one. A tap passes the cell's position to the registered listener, if
 * there is one.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ScreenUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.Behaviour;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;

/**
 * description：评语项适配器
 */
public class CommentItemsAdapter extends RecyclerView.Adapter<CommentItemsAdapter.ViewHolder>{
    private ArrayList<Behaviour> commentItemEntities;
    private OnItemClickListener onItemClickListener;
    private Context context;
    private float itemSize=0;
    public CommentItemsAdapter(Context context, ArrayList<Behaviour> commentItemEntitys){
        this.context=context;
        this.commentItemEntities=commentItemEntitys;
        // Example: a 1080px-wide screen where 40dp converts to 120px gives (1080 - 120) / 3 =
        // 320px per cell.
        itemSize=(ScreenUtils.getScreenWidth(context)-DensityUtils.dp2px(context,40))/3.0f;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_dialog_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Out-of-range positions and a missing list leave the recycled views as they were instead
        // of throwing.
        if(commentItemEntities==null||position<0 || position>=commentItemEntities.size())return;
        Behaviour item=commentItemEntities.get(position);
        if(item==null)return;
        // A score above zero gets the blue badge; zero and negative scores both get the red one.
        if(item.st_score>0){
            holder.tvPoint.setBackgroundResource(R.drawable.score_blue_bg_b);
        }else {
            holder.tvPoint.setBackgroundResource(R.drawable.score_red_bg_b);
        }
        // The edit entry uses a local drawable and a fixed label, and hides the score badge that a
        // recycled holder may still be showing.
        if(item.isEditItem){
            holder.ivIcon.setImageResource(item.icon);
            holder.tvComment.setText("编辑评价项");
            holder.tvPoint.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.tvPoint, View.GONE);
        }else{
            // A scored entry loads its icon from full_url, with a default icon used meanwhile. It
            // must make the badge visible again, because the holder may have been an edit cell
            // before.
            ImageFetcher.loadImage(item.full_url,holder.ivIcon,R.drawable.default_appraise_icon,0);
            holder.tvComment.setText(item.st_name);
            // Example: a score of 5 shows "+5", -3 shows "-3", and 0 shows "-0".
            holder.tvPoint.setText(item.st_score>0?("+"+ item.st_score):("-"+Math.abs(item.st_score) +""));
            holder.tvPoint.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.tvPoint, View.VISIBLE);
        }

        // A new click handler is set on each bind and captures the bound position. The listener
        // field is read at click time, so a listener set after binding still receives the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty or null list yields zero cells.
        return commentItemEntities != null && !commentItemEntities.isEmpty()? commentItemEntities.size() :0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvComment;
        TextView tvPoint;
        RelativeLayout rlItem;
        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon= (ImageView) itemView.findViewById(R.id.iv_item_comment_icon);
            tvComment= (TextView) itemView.findViewById(R.id.tv_item_comment);
            tvPoint= (TextView) itemView.findViewById(R.id.tv_item_comment_point);
            rlItem= (RelativeLayout) itemView.findViewById(R.id.rl_item_dialog_comment);
            // Runs during holder construction, so every created cell's root layout gets the
            // computed width before it is first bound.
            setLayoutParams(rlItem,ivIcon);
        }
    }
    /**
     * Only the first argument's width is changed. The float itemSize is truncated toward zero when
     * it is cast to an int.
     */
    private void setLayoutParams(View layout,ImageView imageView) {
        ViewGroup.LayoutParams lp1 = layout.getLayoutParams();
        lp1.width = (int) itemSize;
        layout.setLayoutParams(lp1);
    }
}
