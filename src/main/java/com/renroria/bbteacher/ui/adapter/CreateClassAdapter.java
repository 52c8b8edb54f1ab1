/*
 * Shows class tags from ClassEntity items in rows built on CommonRecyclerAdapter, which supplies
 * mInflater, mDatas and the onCreate/onBind hooks. Each tag gets a 16dp left margin. The last tag
 * also gets a 16dp right margin, so the final item keeps space on both sides.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.utils.DensityUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;

import java.util.List;

public class CreateClassAdapter extends CommonRecyclerAdapter<ClassEntity> {
    public CreateClassAdapter(Context mContext, List<ClassEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_create_class, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int realPosition, ClassEntity data) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (data != null) {
            // A null tag is shown as empty text, so a recycled view does not keep an older class's
            // text.
            viewHolder.item_tag.setText(data.classTag == null ? "" : data.classTag);
            // The existing width and height are copied into new RelativeLayout params, so only the
            // margins change.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewHolder.item_tag.getLayoutParams());
            // Example: at a 2x density, 16dp is 32px.
            int space = DensityUtils.dp2px(BaseApplication.getInstance(), 16);
            // This compares against mDatas.size(), so once data is added the old last row only
            // loses its right margin when it is bound again.
            if (realPosition==mDatas.size()-1){
                layoutParams.setMargins(space, 0, space, 0);
            }else{
                layoutParams.setMargins(space, 0, 0, 0);
            }
            viewHolder.item_tag.setLayoutParams(layoutParams);
        }
    }


    class ViewHolder extends Holder {
        TextView item_tag;

        public ViewHolder(View itemView) {
            super(itemView);
            item_tag = (TextView) itemView.findViewById(R.id.item_tag);
        }
    }
}
