/*
 * Lists the users who liked an album entry, one AlbumZan per row. onBindViewHolder fills the
 * avatar, a display name, a count formatted with the zan_num string and a role title. It hides the
 * divider on the last row and passes row clicks with their position to the listener from the
 * constructor. mDatas and mContext come from the constructor and are read on every bind.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.AlbumZan;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumZanAdapter extends RecyclerView.Adapter<AlbumZanAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickLitener;
    /**
     * The empty list is replaced by the constructor argument, which may be null; getItemCount and
     * onBindViewHolder both treat null as empty.
     */
    private List<AlbumZan> mDatas = new ArrayList<>();
    private Context mContext;

    public AlbumZanAdapter(List<AlbumZan> items, Context context, OnItemClickListener onItemClickLitener) {
        mDatas = items;
        mOnItemClickLitener = onItemClickLitener;
        mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_zan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // An empty list, an out-of-range position or a null item binds nothing, so the holder
        // keeps its previous content.
        if (mDatas == null || mDatas.isEmpty() || position < 0 || position >= mDatas.size())
            return;
        final AlbumZan item = mDatas.get(position);
        if (item == null)
            return;
        // Loads the avatar with corners rounded by 2dp, with head_default as the placeholder.
        ImageFetcher.loadImage(item.avatar, holder.iv_head, R.drawable.head_default, DensityUtils.dp2px(mContext, 2.0F));
        // A non-empty mark is shown in place of realname.
        holder.tv_name.setText(TextUtils.isEmpty(item.mark) ? item.realname : item.mark);
        // The count is filled into the zan_num template with String.format.
        holder.tv_zan.setText(String.format(mContext.getResources().getString(R.string.zan_num), item.num));
        // cz_client "1" shows the subject followed by the teacher label, and "3" shows the parent
        // label. Any other value clears tv_title, because holders are recycled.
        if ("1".equals(item.cz_client)) {
            holder.tv_title.setText(item.subject + "老师");
        } else if ("3".equals(item.cz_client)) {
            holder.tv_title.setText("家长");
        } else {
            holder.tv_title.setText("");
        }

        // Only the last row hides ll_line; every other row sets it visible again, since a recycled
        // holder may come from a last row.
        if (position == mDatas.size() - 1) {
            holder.ll_line.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.ll_line, View.GONE);
        } else {
            holder.ll_line.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.ll_line, View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reports the position captured at bind time; with no listener the click is
                // ignored.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_zan;
        private TextView tv_title;
        private LinearLayout ll_line;

        public ViewHolder(View view) {
            super(view);
            ll_line = (LinearLayout) view.findViewById(R.id.ll_line);
            this.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            this.tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }

}
