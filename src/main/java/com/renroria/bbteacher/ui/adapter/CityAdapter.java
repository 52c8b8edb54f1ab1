/*
 * An alphabetical city list adapter that shows a letter header and divider above the first city of
 * each initial. For each row it calls getPositionByLetter, which scans for the first city whose
 * spell starts with the same character. The list must therefore be sorted by spell, so that each
 * letter's cities sit together. Taps on a city name go to the listener by position.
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

/**
 * 城市
 */

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list. getItemCount and onBindViewHolder treat a null list as
     * empty.
     */
    private List<City> mDatas = new ArrayList<City>();
    private OnItemClickListener mOnItemClickLitener;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view_line;
        public TextView tv_name,tv_letter;
        public ViewHolder(View view){
            super(view);
            view_line = view.findViewById(R.id.view_line);
            tv_name = view.findViewById(R.id.tv_name);
            tv_letter = view.findViewById(R.id.tv_letter);
        }
    }

    public CityAdapter(List<City> items,OnItemClickListener onItemClickLitener) {
        this.mDatas = items;this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position) {
        if (mDatas == null || mDatas.isEmpty() || position < 0 || position >= mDatas.size()){return;}
        City entity = mDatas.get(position);
        if (entity == null) return;
        // Every city up to this one must have a non-empty spell, since charAt(0) is read on each.
        // Each bind is a linear scan, so its cost grows with list size.
        int letterPosition = getPositionByLetter(entity.spell.charAt(0));
        // With spells Beijing, Baoding and Changsha, rows 0 and 2 are the first for their letters
        // and show headers; row 1 does not.
        if (position  == letterPosition) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            // The header shows the raw first character, so its case follows the data.
            holder.tv_letter.setText(entity.spell.charAt(0) + "");
        } else {
            holder.tv_letter.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
        }
        holder.tv_name.setText(entity.name);

        // Only the name text is clickable, not the header.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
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


    /**
     * Compares characters exactly, so case must match. The list must be non-null here, because
     * size() is called without a check.
     */
    public int getPositionByLetter(char upperCaseLetter) {
        for (int i = 0; i < mDatas.size(); i++) {
            City student = mDatas.get(i);
            if (student.spell.charAt(0) == upperCaseLetter) {
                return i;
            }
        }
        // -1 means no city starts with this letter, and it never equals a bind position, so no
        // header is shown.
        return -1;
    }
}
