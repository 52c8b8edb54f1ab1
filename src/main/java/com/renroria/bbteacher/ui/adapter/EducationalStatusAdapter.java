/*
 * Binds assistant message entities to RecyclerView rows that show a title, an action line, a type
 * icon, an info block with a picture, and a formatted time. CommonRecyclerAdapter calls onCreate
 * to inflate item_educational_status and wrap it in a ViewHolder, then calls onBind with the item
 * for each position. The numeric m_type chooses both the small row icon and the fallback info
 * picture through two parallel switches that share the type codes 1, 2, 3, 13 and 10.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.TimeUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.AssistantMessageEntity;

import java.util.List;

public class EducationalStatusAdapter extends CommonRecyclerAdapter<AssistantMessageEntity> {

    /**
     * Row icons read by position in getIconResId, so their order must match the case order there;
     * for example, type 13 reads index 3, which is helper_clock_icon.
     */
    private int[] TYPE_ICON = {
            R.drawable.helper_notice_icon,
            R.drawable.helper_task_icon,
            R.drawable.helper_leave_icon,
            R.drawable.helper_clock_icon,
            R.drawable.helper_result_icon
    };

    /**
     * Fallback info pictures in the same order as TYPE_ICON and read the same way by
     * getInfoIconResId, so type 10 reads index 4, which is result_dy.
     */
    private int[] TYPE_INFO_IMAGE = {
            R.drawable.notice_dy,
            R.drawable.task_dy,
            R.drawable.survey_dy,
            R.drawable.clock_dy,
            R.drawable.result_dy
    };

    public EducationalStatusAdapter(Context mContext, List<AssistantMessageEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_educational_status, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, AssistantMessageEntity data) {
        ViewHolder holder = (ViewHolder)viewHolder;

        holder.mTvTitle.setText(data.m_title);
        holder.mTvSubTitle.setText(data.m_action);

        if (getIconResId(data.m_type) != -1) {
            holder.mIvIcon.setImageResource(getIconResId(data.m_type));
            holder.mIvIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mIvIcon.setVisibility(View.INVISIBLE);
        }

        // The ellipsis is set again on every bind, so long announcement content ends with "…"
        // whichever item the recycled row held before.
        holder.mTvInfoSubTitle.setEllipsize(TextUtils.TruncateAt.END);

        // Without ext, both info texts are cleared and the per-type picture is shown so a recycled
        // row does not keep the previous item's title, content and image.
        if (data.ext != null) {
            holder.mTvInfoTitle.setText(data.ext.ann_title);
            holder.mTvInfoSubTitle.setText(data.ext.ann_content);
            // Only the first attached image is shown. imgfiles must not be null whenever ext is
            // present, because isEmpty is called on it directly.
            if (!data.ext.imgfiles.isEmpty()) {
                ImageFetcher.loadImage(data.ext.imgfiles.get(0).annf_url, holder.mIvInfoImage, R.drawable.default_image, 0);
            } else {
                // If ext is present but has no images, the row shows the same per-type picture as
                // the branch without ext, so a stale network image does not remain.
                ImageFetcher.loadReouce(getInfoIconResId(data.m_type), holder.mIvInfoImage, 0);
            }
        } else {
            holder.mTvInfoTitle.setText("");
            holder.mTvInfoSubTitle.setText("");
            ImageFetcher.loadReouce(getInfoIconResId(data.m_type), holder.mIvInfoImage, 0);
        }

        // m_dateline is a decimal number string that Long.valueOf parses, and a non-numeric value
        // throws NumberFormatException. A null or empty value clears the time text instead.
        if (!TextUtils.isEmpty(data.m_dateline)) {
            holder.mTvTime.setText(TimeUtils.getExactlyTimeNoYearLong(Long.valueOf(data.m_dateline)));
        } else {
            holder.mTvTime.setText("");
        }
    }

    /**
     * Maps a message type code to its row icon, and any code outside 1, 2, 3, 10 and 13 returns
     * helper_default_icon. For example, type 2 gives TYPE_ICON[1], which is helper_task_icon,
     * while type 5 falls through the switch unchanged and gives the default.
     */
    private int getIconResId(int type) {
        int resId = R.drawable.helper_default_icon;
        switch (type) {
            case 1:
                resId = TYPE_ICON[0];
                break;
            case 2:
                resId = TYPE_ICON[1];
                break;
            case 3:
                resId = TYPE_ICON[2];
                break;
            case 13:
                resId = TYPE_ICON[3];
                break;
            case 10:
                resId = TYPE_ICON[4];
                break;
        }
        return resId;
    }

    /**
     * Uses the same code mapping as getIconResId, but for info pictures, and unknown codes fall
     * back to default_image, the same drawable used as the placeholder for network images.
     */
    private int getInfoIconResId(int type) {
        int resId = R.drawable.default_image;
        switch (type) {
            case 1:
                resId = TYPE_INFO_IMAGE[0];
                break;
            case 2:
                resId = TYPE_INFO_IMAGE[1];
                break;
            case 3:
                resId = TYPE_INFO_IMAGE[2];
                break;
            case 13:
                resId = TYPE_INFO_IMAGE[3];
                break;
            case 10:
                resId = TYPE_INFO_IMAGE[4];
                break;
        }
        return resId;
    }

    /**
     * Every row view is looked up once when the holder is created, so onBind only assigns values
     * and does no view searches.
     */
    class ViewHolder extends Holder {
        ImageView mIvIcon;
        TextView mTvTitle;
        ImageView mIvInfoImage;
        TextView mTvSubTitle;
        TextView mTvInfoTitle;
        TextView mTvInfoSubTitle;
        TextView mTvTime;
        TextView mTvStatus;
        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mIvInfoImage = (ImageView) itemView.findViewById(R.id.iv_info_image);
            mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            mTvInfoTitle = (TextView) itemView.findViewById(R.id.tv_info_title);
            mTvInfoSubTitle = (TextView) itemView.findViewById(R.id.tv_info_subtitle);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }
}
