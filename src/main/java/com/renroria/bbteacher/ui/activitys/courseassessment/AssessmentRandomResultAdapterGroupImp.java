/*
 * Binds ClassGroupEntity.GroupEntity items into the random-result tiles: image, signed score
 * badge, name and student count, with the check icon hidden. getCheckList hands back the adapter's
 * whole data list.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.view.View;

import com.hhixtech.lib.entity.ClassGroupEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.List;

public class AssessmentRandomResultAdapterGroupImp extends AssessmentRandomResultAdapter<ClassGroupEntity.GroupEntity> {


    public AssessmentRandomResultAdapterGroupImp(Context mContext, List<ClassGroupEntity.GroupEntity> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public void bindItem(RandomResultHolder viewHolder, int realPosition, ClassGroupEntity.GroupEntity data) {
        viewHolder.cbItemVirtual.setVisibility(View.GONE);
        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.getImage(), imageWidth, imageWidth), viewHolder.ivItemVirtualClass, R.drawable.head_default_circle, imageWidth / 2);

        int score = data.getScore();
        viewHolder.tvItemVirtualClassScore.setText(String.valueOf(score));
        // The badge background follows the score's sign: 0 gives the grey shape, 5 the blue one
        // and -2 the red one.
        viewHolder.tvItemVirtualClassScore.setBackgroundResource(score == 0
                ? R.drawable.shape_bg_round_grey_with_wihte_border :
                (score > 0 ? R.drawable.shape_bg_round_blue_with_wihte_border : R.drawable.shape_bg_round_red_with_wihte_border));
        viewHolder.tvItemVirtualClassName.setText(data.getName());
        viewHolder.tvItemGroupNum.setText("" + data.getStudent_count());

    }

    public List<ClassGroupEntity.GroupEntity> getCheckList() {
        // Returns the adapter's own list, every group rather than a checked subset, so changes to
        // it affect what the adapter shows.
        return mDatas;
    }
}
