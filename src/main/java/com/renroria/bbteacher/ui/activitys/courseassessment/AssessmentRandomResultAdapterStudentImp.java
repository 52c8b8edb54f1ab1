/*
 * Binds students into the random-result tiles and lets each one be unticked or reticked. The
 * constructor puts every student into checkMaps, so all start checked. Tapping a tile toggles that
 * student's user_id in the map, updates its check icon and reports the new count to the listener.
 * getCheckList returns the checked students in list order.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.ArrayList;
import java.util.List;

public class AssessmentRandomResultAdapterStudentImp extends AssessmentRandomResultAdapter<ClassContactEntity> {

    public AssessmentRandomResultAdapterStudentImp(Context mContext, List<ClassContactEntity> mDatas) {
        super(mContext, mDatas);
        // A null list gives no iterations; when user_id values repeat, the map keeps the last
        // entry.
        for (int i = 0; i < (mDatas != null ? mDatas.size() : 0); i++) {
            checkMaps.put(mDatas.get(i).user_id, mDatas.get(i));
        }
    }

    @Override
    public void bindItem(RandomResultHolder viewHolder, int realPosition, final ClassContactEntity data) {
        // Read from checkMaps on every bind because holders are recycled across students.
        viewHolder.cbItemVirtual.setSelected(checkMaps.containsKey(data.user_id));
        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.avatar, imageWidth, imageWidth), viewHolder.ivItemVirtualClass, R.drawable.head_default_circle, imageWidth / 2);
        // A student without a score record shows 0.
        int score = data.score != null ? data.score.sum_score : 0;
        viewHolder.tvItemVirtualClassScore.setText(String.valueOf(score));
        viewHolder.tvItemVirtualClassScore.setBackgroundResource(score == 0 ? R.drawable.shape_bg_round_grey_with_wihte_border: (score > 0 ? R.drawable.shape_bg_round_blue_with_wihte_border : R.drawable.shape_bg_round_red_with_wihte_border));
        // Prefers mark_name and falls back to real_name when mark_name is null or empty.
        viewHolder.tvItemVirtualClassName.setText(TextUtils.isEmpty(data.mark_name) ? data.real_name : data.mark_name);
        viewHolder.rlItemAssessment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (checkMaps.containsKey(data.user_id)) {
                    checkMaps.remove(data.user_id);
                    // Only this tile's icon is updated, without a rebind.
                    viewHolder.cbItemVirtual.setSelected(false);
                } else {
                    checkMaps.put(data.user_id, data);
                    viewHolder.cbItemVirtual.setSelected(true);
                }
                if (onCheckChangeListener != null) {
                    // E.g. with five students all checked at the start, one tap reports 4.
                    onCheckChangeListener.onCheckChanged(checkMaps.size());
                }
            }
        });
    }

    public ArrayList<ClassContactEntity> getCheckList() {
        ArrayList<ClassContactEntity> results = new ArrayList<>();

        // Walks mDatas instead of the map so the result keeps display order.
        for (int i = 0; i < (mDatas != null ? mDatas.size() : 0); i++) {
            if (checkMaps.containsKey(mDatas.get(i).user_id)) {
                results.add(mDatas.get(i));
            }
        }
        return results;
    }
}
