/*
 * Shows the score options of a class report, each with an icon, a name and a total whose colour
 * and sign prefix follow its sign. Rows are built through CommonRecyclerAdapter's onCreate and
 * onBind hooks and have no click handling.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.reconsitution.entity.ClassReportEntity;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.List;

public class ClassReportAdapter extends CommonRecyclerAdapter<ClassReportEntity.ScoreOptionsBean> {
    /**
     * Kept for inflating rows and resolving colours.
     */
    private Context context;

    public ClassReportAdapter(Context mContext, List<ClassReportEntity.ScoreOptionsBean> mData) {
        super(mContext, mData);
        this.context = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_class_report, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ClassReportEntity.ScoreOptionsBean bean) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // A null bean leaves the recycled row's views as they were.
        if (bean != null) {
            ImageFetcher.loadImage(bean.getUrl(), holder.imageView, R.drawable.default_appraise_icon, 0);
            holder.tvDesc.setText(bean.getName());
            // Positive totals use theme_blue, negative totals redmsg_bg2 and zero text_gray1.
            if (bean.getTotal() > 0) {
                holder.tvScore.setTextColor(ContextCompat.getColor(context, R.color.theme_blue));
            } else if (bean.getTotal() < 0) {
                holder.tvScore.setTextColor(ContextCompat.getColor(context, R.color.redmsg_bg2));
            } else {
                holder.tvScore.setTextColor(ContextCompat.getColor(context, R.color.text_gray1));
            }
            // Only positive totals get an explicit plus sign, because negatives already carry a
            // minus from string conversion: 5 shows "+5分", -3 shows "-3分" and 0 shows "0分".
            if (bean.getTotal() > 0) {
                holder.tvScore.setText("+" + bean.getTotal() + "分");
            } else {
                holder.tvScore.setText(bean.getTotal() + "分");
            }
        }
    }

    class ViewHolder extends CommonRecyclerAdapter<ClassReportEntity.ScoreOptionsBean>.Holder {
        ImageView imageView;
        TextView tvDesc;
        TextView tvScore;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_score);
            tvDesc = itemView.findViewById(R.id.tv_item_desc);
            tvScore = itemView.findViewById(R.id.tv_item_score);
        }
    }
}
