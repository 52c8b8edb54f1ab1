/*
 * Lists cities by name in a RecyclerView using the item_city layout, with its letter label and
 * divider always hidden. A tap on a name passes the clicked view and its adapter position to the
 * caller's listener, which looks the city up in its own list.
 */
package com.renroria.bbteacher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.City;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DistrictAdapter extends RecyclerView.Adapter<DistrictAdapter.ViewHolder>
{
    /**
     * The constructor argument replaces this empty-list initializer and may be null; getItemCount
     * and onBindViewHolder both handle that case.
     */
    private List<City> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickLitener;

    public DistrictAdapter(List<City> items, OnItemClickListener onItemClickLitener)
    {
        this.mDatas = items;
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        if (mDatas != null && !mDatas.isEmpty() && position >= 0 && position <mDatas.size())
        {
            City entity = mDatas.get(position);
            // Hidden on every bind, so a reused holder never keeps a letter or divider from an
            // earlier row.
            holder.tv_letter.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
            if(entity!=null) {
                holder.tv_name.setText(entity.name);
                // The listener sits on the name text only, not the whole row, and uses the
                // position captured at bind time.
                holder.tv_name.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onItemClick(view, position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // Null data counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tv_letter;
        public TextView tv_name;
        public View view_line;

        public ViewHolder(View itemView)
        {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_letter = itemView.findViewById(R.id.tv_letter);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }
}
