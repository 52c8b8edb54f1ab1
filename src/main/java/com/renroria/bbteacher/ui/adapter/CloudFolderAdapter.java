/*
 * Lists cloud folders by name and time, binding each CloudFileEntity into a row inflated through
 * the inherited mInflater; it sets no click handling of its own.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.CloudFileEntity;
import com.hhixtech.lib.utils.TimeUtils;
import com.hhixtech.lib.views.EllipsizingTextView;
import com.renroria.bbteacher.R;

import java.util.List;

public class CloudFolderAdapter extends CommonRecyclerAdapter<CloudFileEntity> {

    public CloudFolderAdapter(Context mContext, List<CloudFileEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_cloud_folder, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder hold, int realPosition, CloudFileEntity data) {
        ViewHolder viewHolder = (ViewHolder) hold;
        viewHolder.mName.setText(data.getF_name());
        try {
            // f_time is in seconds and gets three zeros appended to form milliseconds, e.g.
            // 1600000000 becomes 1600000000000, shown as month-day hour:minute. Anything that
            // fails to parse as a long is shown as "--" instead.
            viewHolder.mCreateTime.setText(TimeUtils.getStringByFormat(Long.valueOf(data.getF_time()+"000"), "MM-dd HH:mm"));
        } catch (NumberFormatException e) {
            viewHolder.mCreateTime.setText("--");
        }
    }

    /**
     * Caches the name and time views, the only two that the row fills from the entity.
     */
    class ViewHolder extends Holder {

        EllipsizingTextView mName;

        TextView mCreateTime;

        View mDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (EllipsizingTextView) itemView.findViewById(R.id.etv_name);
            mCreateTime = (TextView) itemView.findViewById(R.id.create_time);
            mDivider = itemView.findViewById(R.id.divider);
        }
    }
}
