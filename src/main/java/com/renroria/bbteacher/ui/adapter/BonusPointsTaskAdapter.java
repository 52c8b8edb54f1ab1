/*
 * An adapter for the bonus points task list. Each row shows a task's icon, title, description, a
 * "+points" label and an action button styled by the task's status. Taps on tasks with status 1
 * only show a toast; other taps go to the IBonusClickCallback set through setOnBonusClickCallback.
 * The isShowLine switch chooses between a divider with even padding and no divider with a larger
 * bottom padding. It is read during binding, so changing it needs a refresh to reach rows already
 * on screen.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hhixtech.lib.base.BaseApplication;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ToastUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.BonusPointsEntity;

import java.util.List;

/**
 * 加分任务
 */

public class BonusPointsTaskAdapter extends CommonRecyclerAdapter<BonusPointsEntity.Task> {


    /**
     * Extends the base adapter's Holder so onCreate can return it. All child views are looked up
     * once here and reused on each bind.
     */
    class ViewHolder extends CommonRecyclerAdapter<BonusPointsEntity.Task>.Holder {

        ImageView mIvIcon;
        TextView mTvTitle;
        TextView mTvDescription;
        TextView mTvPoints;
        TextView btn_get_points;
        ImageView iv_double;
        LinearLayout new_layout;
        View line_point;
        ConstraintLayout cl_item_layout;
        public ViewHolder(View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvDescription = itemView.findViewById(R.id.tv_description);
            btn_get_points = itemView.findViewById(R.id.btn_get_points);
            mTvPoints = itemView.findViewById(R.id.tv_points);
            iv_double = itemView.findViewById(R.id.iv_double);
            new_layout = itemView.findViewById(R.id.new_layout);
            line_point = itemView.findViewById(R.id.line_point);
            cl_item_layout = itemView.findViewById(R.id.cl_item_layout);
        }

    }

    public BonusPointsTaskAdapter(Context mContext, List<BonusPointsEntity.Task> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_bonus_points_task, parent, false);
        return new ViewHolder(layout);
    }

    /**
     * Defaults to true, so rows show dividers unless setShowLine(false) is called.
     */
    private boolean isShowLine = true;

    /**
     * Does not notify the adapter; rows already bound keep their old look until they are bound
     * again.
     */
    public void setShowLine(boolean showLine) {
        isShowLine = showLine;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, final BonusPointsEntity.Task data) {
        // The cast holds because onCreate only ever creates this holder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        ImageFetcher.loadImage(data.icon, holder.mIvIcon, R.drawable.default_image, 0);
        holder.mTvTitle.setText(data.title == null? "" : data.title);
        holder.mTvDescription.setText(data.show_txt == null ? "" : data.show_txt);
        // String concatenation adds the sign, so a point_value of 5 shows "+5".
        holder.mTvPoints.setText("+"+data.point_value);
        holder.btn_get_points.setText(data.button_txt == null ? "" : data.button_txt);

        // Only status 0 gets the gradient button; every other status gets the framed background.
        if (data.status == 0){//未完成
            holder.btn_get_points.setBackgroundResource(R.drawable.bg_round_corner_gradient_orange2red);
        }else {
            holder.btn_get_points.setBackgroundResource(R.drawable.shape_bg_gray_frame);
        }
        // An is_first value of 1 shows both the double badge and the new-item layout; any other
        // value hides both.
        holder.iv_double.setVisibility(data.is_first == 1 ? View.VISIBLE : View.GONE);
        holder.new_layout.setVisibility(data.is_first == 1 ? View.VISIBLE : View.GONE);
        holder.line_point.setVisibility(isShowLine ? View.VISIBLE : View.GONE);

        // Converting from dp lets the padding scale with screen density: 16dp top and bottom with
        // the divider, otherwise 24dp at the bottom only.
        int bot = DensityUtils.dp2px(BaseApplication.getInstance(),16);
        if (isShowLine) {
            holder.cl_item_layout.setPadding(0, bot, 0, bot);
        }else {
            holder.cl_item_layout.setPadding(0, 0, 0, DensityUtils.dp2px(BaseApplication.getInstance(), 24));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 1 blocks the callback. Task type 1 gets a message saying it is done
                // for this week and can be tried again next week; other types get a plain
                // "completed" message.
                if (data.status == 1) {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, data.type == 1 ? "本周已完成这条任务下周再来吧" : "任务已完成");
                }else {
                    // With no callback set, a tap on an unfinished task does nothing.
                    if (null != mCallback) {
                        mCallback.onBonusClick(data);
                    }
                }

            }
        });

    }

    /**
     * Holds a single listener; each call to setOnBonusClickCallback replaces the previous one.
     */
    private IBonusClickCallback mCallback;

    public interface IBonusClickCallback {
        void onBonusClick(BonusPointsEntity.Task taskData);
    }

    public void setOnBonusClickCallback(IBonusClickCallback callback) {
        mCallback = callback;
    }

}
