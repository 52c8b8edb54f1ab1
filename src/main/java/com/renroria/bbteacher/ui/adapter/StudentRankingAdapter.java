/*
 * Binds one ranking row per entry of mDatas, the list held by the base CommonRecyclerAdapter,
 * which also supplies mContext and mInflater and calls onCreate and onBind. onBind gets each row's
 * rank from rankOf and styles the rank badge, avatar, name and signed score from it. rankOf reads
 * neighbouring entries of mDatas, so ranks are only right when equal scores sit next to each
 * other. The avatar size is worked out once in the constructor and reused for every row.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.reconsitution.entity.StudentRankingEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.List;

/**
 * Class assessment ranking: rank, avatar, name (remark name first), score. The list is already
 * sorted by score, and equal scores share a rank (e.g. 1, 2, 2, 4); the top three ranks are
 * highlighted.
 */
public class StudentRankingAdapter extends CommonRecyclerAdapter<StudentRankingEntity> {

    /**
     * Compared with the rank, not the position, so ties can highlight more than three rows: scores
     * 10, 9, 9, 9, 8 rank 1, 2, 2, 2, 5 and the first four rows are highlighted.
     */
    private static final int TOP_COUNT = 3;

    /**
     * 40dp in pixels; used as both sides of the requested image size, and half of it is passed as
     * the last argument to loadImage.
     */
    private final int avatarWidth;

    public StudentRankingAdapter(Context context, List<StudentRankingEntity> datas) {
        super(context, datas);
        avatarWidth = DensityUtils.dp2px(context, 40);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RankHolder(mInflater.inflate(R.layout.item_student_ranking, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, StudentRankingEntity data) {
        // Other holder types and null entries return early, so that row keeps whatever the reused
        // views last showed.
        if (!(viewHolder instanceof RankHolder) || data == null) {
            return;
        }
        RankHolder holder = (RankHolder) viewHolder;
        int rank = rankOf(realPosition);
        holder.tvRank.setText(String.valueOf(rank));
        holder.tvRank.setTextColor(ContextCompat.getColor(mContext, rank <= TOP_COUNT ? R.color.white : R.color.black_text_1));
        // Resource 0 removes the background, which a reused row may still carry from a top-three
        // rank.
        holder.tvRank.setBackgroundResource(rank <= TOP_COUNT ? R.drawable.rank_top_bg : 0);
        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.avatar, avatarWidth, avatarWidth),
                holder.ivAvatar, R.drawable.head_default_circle, avatarWidth / 2);
        // real_name is used when mark_name is null or empty.
        holder.tvName.setText(TextUtils.isEmpty(data.mark_name) ? data.real_name : data.mark_name);
        // Only positive scores get a plus sign: 5 shows "+5", -3 shows "-3", 0 shows "0".
        holder.tvScore.setText(data.score > 0 ? "+" + data.score : String.valueOf(data.score));
        // Only negative scores are red; zero is shown in the theme blue.
        holder.tvScore.setTextColor(ContextCompat.getColor(mContext, data.score < 0 ? R.color.redmsg_bg : R.color.theme_blue));
    }

    /**
     * Rank: for a run of equal scores before it, the rank of the first of them.
     */
    private int rankOf(int position) {
        int first = position;
        // Walks back over the run of equal scores and stops at a null entry. For scores 10, 9, 9,
        // 8, position 2 steps back to 1 and stops (10 is not 9), giving rank 2; position 3 stops
        // at once, giving rank 4.
        while (first > 0 && mDatas.get(first - 1) != null && mDatas.get(first - 1).score == mDatas.get(position).score) {
            first--;
        }
        return first + 1;
    }

    static class RankHolder extends RecyclerView.ViewHolder {
        final TextView tvRank;
        final ImageView ivAvatar;
        final TextView tvName;
        final TextView tvScore;

        RankHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            ivAvatar = itemView.findViewById(R.id.iv_rank_avatar);
            tvName = itemView.findViewById(R.id.tv_rank_name);
            tvScore = itemView.findViewById(R.id.tv_rank_score);
        }
    }
}
