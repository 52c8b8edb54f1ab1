/*
 * Shows the name of each NewClassEntity in an item_my_class row. It supplies the onCreate and
 * onBind hooks that CommonRecyclerAdapter calls to create and fill rows.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.NewClassEntity;
import com.renroria.bbteacher.R;

import java.util.List;

public class MyClassAdapter extends CommonRecyclerAdapter<NewClassEntity> {
    
    public MyClassAdapter(Context mContext, List<NewClassEntity> list) {
        super(mContext, list);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflates with the mInflater inherited from CommonRecyclerAdapter rather than from the
        // parent's context.
        View layout = mInflater.inflate(R.layout.item_my_class, parent, false);
        ViewHolder viewHolder = new ViewHolder(layout);
        return viewHolder;
    }
    
    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int realPosition, final NewClassEntity data) {
        
        ViewHolder viewHolder = (ViewHolder) holder;
        
        // Binds straight from the data argument that the base adapter passes for realPosition.
        viewHolder.mTvClassName.setText(data.name);
    }
    
    /**
     * Extends the inner Holder class of CommonRecyclerAdapter, so each instance is created through
     * and tied to this adapter instance.
     */
    class ViewHolder extends CommonRecyclerAdapter<NewClassEntity>.Holder {
        TextView mTvClassName;
        View mDivider;
        
        public ViewHolder(View itemView) {
            super(itemView);
            mTvClassName = (TextView) itemView.findViewById(R.id.tv_class_name);
            mDivider = itemView.findViewById(R.id.v_divider);
        }
    }
}
