/*
 * Builds one row per student for a score form, showing a name and a round avatar, and hides the
 * divider under the last row. CommonRecyclerAdapter holds the student list and calls onCreate and
 * onBind; this class inflates the row layout and fills the holder's views. The avatar size is
 * fixed once at construction and used both to request a sized image and for the image loader's
 * last argument.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassScoreFormEntity;

import java.util.List;

/**
 * 成绩单 学生列表适配器
 */

public class ScoreFormStudentListAdapter extends CommonRecyclerAdapter<ClassScoreFormEntity.StudentsBean> {
    /**
     * Avatar edge length in pixels, taken from 40dp when the adapter is built.
     */
    private int imgWidth;

    public ScoreFormStudentListAdapter(Context mContext, List<ClassScoreFormEntity.StudentsBean> mDatas) {
        super(mContext, mDatas);
        imgWidth = DensityUtils.dp2px(mContext, 40);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ScoreFormStudentListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.score_form_student_list_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ClassScoreFormEntity.StudentsBean data) {
        if (data == null)
            return;

        ((ScoreFormStudentListHolder) viewHolder).tvName.setText(TextUtils.isEmpty(data.getMarkname()) ? data.getRealname() : data.getMarkname());
        // The else branch restores the divider because recycled views may come from a former last
        // row.
        if (mDatas != null && realPosition == mDatas.size() - 1) {//取消最后一条底部分割线
            ((ScoreFormStudentListHolder) viewHolder).lineBottom.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(((ScoreFormStudentListHolder) viewHolder).lineBottom, View.GONE);
        } else {
            ((ScoreFormStudentListHolder) viewHolder).lineBottom.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(((ScoreFormStudentListHolder) viewHolder).lineBottom, View.VISIBLE);
        }

        // Requests an image sized imgWidth by imgWidth, with head_default_circle as the default
        // drawable; if dp2px gives 80, the last argument is 40.
        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.getAvatar(), imgWidth, imgWidth), ((ScoreFormStudentListHolder) viewHolder).ivImg, R.drawable.head_default_circle, imgWidth / 2);
    }

    /**
     * Caches the avatar, name and divider views found once per inflated row.
     */
    protected class ScoreFormStudentListHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg;
        private TextView tvName;
        private View lineBottom;

        public ScoreFormStudentListHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            lineBottom = itemView.findViewById(R.id.line_bottom);
        }
    }
}
