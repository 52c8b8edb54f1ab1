/*
 * A checkable class list adapter. Each row shows a class name and a checkbox image that follows
 * the item's isChecked flag, with a divider under every row except the last. Clicks go to the
 * caller's OnItemClickListener by position. The adapter never toggles isChecked itself, so the
 * caller flips the flag and notifies the adapter to redraw.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.NoticeSendToEntity;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassAdapter extends RecyclerView.Adapter<ChooseClassAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list, which the caller keeps by reference and may pass as
     * null.
     */
    private List<NoticeSendToEntity> mDatas = new ArrayList<NoticeSendToEntity>();
    private OnItemClickListener mOnItemClickLitener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView checkbox;
        private LinearLayout ll_line;
        public ViewHolder(View view){
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            checkbox = view.findViewById(R.id.checkbox);
            // itemView is the view passed to super, so this is the same lookup as the lines above.
            ll_line = itemView.findViewById(R.id.ll_line);
        }
    }

    public ChooseClassAdapter(List<NoticeSendToEntity> items,OnItemClickListener onItemClickLitener) {
        this.mDatas = items;this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_class, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position) {
        // Returns before binding when the list is null or empty, the position is out of range or
        // the item is null.
        if (mDatas == null || mDatas.isEmpty() || position < 0 || position >= mDatas.size()){return;}
        NoticeSendToEntity item = mDatas.get(position);
        if (item == null) return;
        holder.tv_name.setText(item.class_name);

        // Both states are set explicitly so a recycled holder never shows the previous item's
        // checkbox.
        if (item.isChecked){
            holder.checkbox.setImageResource(R.drawable.checkbox_checked);
        }else {
            holder.checkbox.setImageResource(R.drawable.checkbox_normal);
        }

        // The divider is hidden only on the last row. Appending a row changes which row is last,
        // so the old last row needs binding again to show its divider.
        if (position == mDatas.size() -1){
            holder.ll_line.setVisibility(View.GONE);
        }else {
            holder.ll_line.setVisibility(View.VISIBLE);
        }

        // The click reports the position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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
