/*
 * Shows a popup list of template titles, one TextView row per String. The layout is inflated in
 * onCreate, and onBind copies the string into the row's title view.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.renroria.bbteacher.R;

import java.util.List;

public class PopTemplateTitleAdapter extends CommonRecyclerAdapter<String> {


    public PopTemplateTitleAdapter(Context mContext, List<String> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_temp_title_view,parent,false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, String data) {
        ((Holder) viewHolder).title.setText(data);
    }

    /**
     * This private class named Holder shadows any Holder type inherited from
     * CommonRecyclerAdapter, so both "new Holder" and the cast in onBind refer to this class.
     */
    private class Holder extends RecyclerView.ViewHolder{

        private TextView title;
        public Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.subject_title);

        }
    }
}
