/*
 * Shows each student's behaviour result as a row with a round avatar, a display name and a
 * colour-coded score total. The base CommonRecyclerAdapter creates one ViewHolder per row through
 * onCreate and then calls onBind with the item and its index in mDatas. That index is also used to
 * hide the divider under the last row.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.reconsitution.entity.BehaviourDetailBean;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.List;

/**
 * 行为习惯学生列表
 */
public class StudentBehaviourDetailListAdapter extends CommonRecyclerAdapter<BehaviourDetailBean.UserListBean> {
    /**
     * Avatar size in pixels, converted once from 48dp. It is used as both the requested image
     * width and height, and half of it is the corner radius, so a 48dp avatar gets a 24dp radius
     * and comes out circular.
     */
    private int imgWith;

    public StudentBehaviourDetailListAdapter(Context mContext, List<BehaviourDetailBean.UserListBean> mDatas) {
        super(mContext, mDatas);
        imgWith = DensityUtils.dp2px(mContext, 48f);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_behavior_detail, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder hd, int realPosition, BehaviourDetailBean.UserListBean data) {
        ViewHolder viewHolder = (ViewHolder) hd;
        if (data == null) return;
        //头像
        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.avatar, imgWith, imgWith), viewHolder.ivPhoto, R.drawable.head_default_circle, imgWith / 2);

        // The remark name wins whenever it is non-empty; otherwise the real name is shown, even if
        // that is empty too.
        viewHolder.tvName.setText(!TextUtils.isEmpty(data.mark_name) ? data.mark_name : data.real_name);

        // Colour and text depend on the sign of the total: 5 becomes blue "+5分", -3 becomes red
        // "-3分" with the minus coming from the number itself, and 0 becomes gray "0" with no unit.
        // A missing score object is displayed exactly like zero.
        if (data.score != null) {
            if (data.score.sum_score > 0) {
                viewHolder.tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.theme_blue));
                viewHolder.tvScore.setText("+" + data.score.sum_score + "分");
            } else if (data.score.sum_score < 0) {
                viewHolder.tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.redmsg_bg));
                viewHolder.tvScore.setText(data.score.sum_score + "分");
            } else {
                viewHolder.tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray1));
                viewHolder.tvScore.setText(data.score.sum_score + "");
            }
        } else {
            viewHolder.tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray1));
            viewHolder.tvScore.setText("0");
        }

        // The divider is hidden only when realPosition is the last index of mDatas, so with 4
        // students only row 3 has no line.
        viewHolder.line.setVisibility(realPosition==mDatas.size()-1?View.GONE:View.VISIBLE);

    }

    class ViewHolder extends Holder {

        ImageView ivPhoto;
        TextView tvName;
        TextView tvScore;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_item_photo);
            tvName = itemView.findViewById(R.id.tv_item_name);
            tvScore = itemView.findViewById(R.id.tv_item_score);
            line = itemView.findViewById(R.id.line);
        }
    }
}
