/*
 * A RecyclerView adapter that shows behaviour icons, with a check mark on each item whose
 * isChecked flag is set. Each icon loads from its URL, or from a default drawable when the URL is
 * empty. The caller owns both the list and the click listener. The adapter only reads isChecked
 * and reports taps by position, so to change the selection the caller must update the list and
 * notify the adapter.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.BehaviourIcon;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 行为评价图标
 */

public class BehaviourIconAdapter extends RecyclerView.Adapter<BehaviourIconAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with its argument, which may be null. getItemCount
     * and onBindViewHolder both treat a null list as zero items.
     */
    private List<BehaviourIcon> mDatas = new ArrayList<BehaviourIcon>();
    private OnItemClickListener mOnItemClickLitener;
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon_iv,check_iv;
        private RelativeLayout item_layout;
        public ViewHolder(View view){
            super(view);
            item_layout = view.findViewById(R.id.item_layout);
            icon_iv = view.findViewById(R.id.icon_iv);
            check_iv = view.findViewById(R.id.check_iv);
        }
    }

    /**
     * Keeps the caller's list by reference, so edits the caller makes later appear after a notify
     * call.
     */
    public BehaviourIconAdapter(List<BehaviourIcon> items,OnItemClickListener onItemClickLitener) {
        this.mDatas = items;this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public BehaviourIconAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_behaviour_icon, parent, false);
        BehaviourIconAdapter.ViewHolder vh = new BehaviourIconAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(BehaviourIconAdapter.ViewHolder holder, final int position) {
        // Skips binding for a null list, an out-of-range position or a null item. The holder then
        // keeps whatever it last showed.
        if (mDatas == null || position < 0 || position >= mDatas.size()){return;}
        BehaviourIcon behaviour = mDatas.get(position);
        if (behaviour == null) return;
        // A null or empty URL skips the remote load and sets the default icon directly. The same
        // drawable is also passed to loadImage.
        if (!TextUtils.isEmpty(behaviour.full_url)) {
            ImageFetcher.loadImage(behaviour.full_url, holder.icon_iv, R.drawable.default_appraise_icon, 0);
        } else {
            ImageFetcher.loadReouce(R.drawable.default_appraise_icon, holder.icon_iv, 0);
        }

        // The check mark is set on every bind because recycled holders keep the previous item's
        // visibility. GONE also removes it from layout.
        holder.check_iv.setVisibility(behaviour.isChecked ? View.VISIBLE : View.GONE);

        // The click reports the position captured at bind time, not one read again when the tap
        // happens.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null?0:mDatas.size();
    }



}
