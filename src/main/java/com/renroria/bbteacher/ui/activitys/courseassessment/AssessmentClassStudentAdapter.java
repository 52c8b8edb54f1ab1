/*
 * Drives the student list of the course-assessment screen, drawing each entry either as a grid
 * tile or as a row, with an optional multi-select mode. getItemViewType picks the holder kind from
 * isGridType, and onBind sends both holder kinds through bindDataEach, which draws avatar, name,
 * score and check state. Selection lives in checkMaps, keyed by user_id. Each bind attaches a
 * fresh MultiCheckChange click handler, which edits the map, keeps the whole-class entry in step
 * with the students and reports the count to onMultiCheckChangeListener.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ClassContactEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.hhixtech.lib.utils.ScreenUtils;
import com.renroria.bbteacher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AssessmentClassStudentAdapter extends CommonRecyclerAdapter<ClassContactEntity> {
    private boolean isGridType = true;
    private boolean isMultiChoose;
    public OnMultiCheckChangeListener onMultiCheckChangeListener;
    /**
     * Keyed by user_id. Once every student is checked it also holds the whole-class entry, so its
     * size is then one more than getRealSize().
     */
    private Map<String, ClassContactEntity> checkMaps = new HashMap<>();
    private int itemWidthGrid;
    private int itemHeightGrid;
    private int gridImgWidth;
    private int linearImgWidth;
    public AssessmentClassStudentAdapter(Context mContext, List<ClassContactEntity> mDatas) {
        super(mContext, mDatas);
        // Fits three tiles across with four 16dp gaps. For example, at 1080px width and density 3
        // the gap is 48px, so (1080 - 192) / 3 = 296px.
        itemWidthGrid = (int) ((ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 16) * 4) / 3.0f);
        // Tile height is width times 1.212, rounded up: 296 gives ceil(358.752) = 359px.
        itemHeightGrid = (int) Math.ceil(itemWidthGrid * 1.212f);
        gridImgWidth = DensityUtils.dp2px(mContext, 64);
        linearImgWidth = DensityUtils.dp2px(mContext, 48);
    }

    public void setOnMultiCheckChangeListener(OnMultiCheckChangeListener onMultiCheckChangeListener) {
        this.onMultiCheckChangeListener = onMultiCheckChangeListener;
    }

    /**
     * Turning the mode on or off always drops the current selection before redrawing.
     */
    public void setMultiChoose(boolean multiChoose) {
        isMultiChoose = multiChoose;
        checkMaps.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list, so rows already shown keep their old layout until the caller
     * triggers a redraw.
     */
    public void setGridType(boolean gridType) {
        isGridType = gridType;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Type 3 comes from getItemViewType in grid mode; every other type gets the row layout.
        return viewType == 3 ?
                new GridHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_assessment, parent, false)) :
                new LinearHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_assessment_linear, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ClassContactEntity data) {
        if (viewHolder instanceof GridHolder) {
            bindData((GridHolder) viewHolder, data, isGridType);
        } else {
            bindData(((LinearHolder) viewHolder), data, isGridType);
        }
    }

    private void bindData(GridHolder viewHolder, ClassContactEntity data, boolean isGridType) {
        bindDataEach(viewHolder.ivHead, viewHolder.tvName, viewHolder.tvScore, viewHolder.cb, viewHolder.cbItemVirtual,
                null, data, isGridType);
    }

    private void bindData(LinearHolder viewHolder, ClassContactEntity data, boolean isGridType) {
        bindDataEach(viewHolder.ivHead, viewHolder.tvName, viewHolder.tvScore, viewHolder.cb, viewHolder.cbItemVirtual,
                viewHolder.checkView, data, isGridType);
    }

    /**
     * Shared by both holder kinds. checkView is null for grid tiles, so only rows get the extra
     * tap area.
     */
    private void bindDataEach(ImageView ivHead, TextView tvName, TextView tvScore, RelativeLayout cb, ImageView checked,
                              View checkView, ClassContactEntity data, boolean isGridType) {
        tvScore.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tvScore, View.VISIBLE);
        // The check box shows only in multi-select mode and never on the add-student entry.
        if ((data.isAddStudent() || !isMultiChoose)) {
            cb.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cb, View.GONE);
        } else {
            cb.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cb, View.VISIBLE);
        }
        if (checkMaps.containsKey(data.user_id)) {
            checked.setSelected(true);
        } else {
            checked.setSelected(false);
        }
        if (checkView != null) {
            if (data.isAddStudent() || !isMultiChoose) {
                checkView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(checkView, View.GONE);
            } else {
                checkView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(checkView, View.VISIBLE);
            }
            // The handler reads the checked state when it is built. Because every selection change
            // calls notifyDataSetChanged, the rebind replaces it with one that has the current
            // state.
            checkView.setOnClickListener(new MultiCheckChange(data, checked));
        }
        cb.setOnClickListener(new MultiCheckChange(data, checked));
        if (data.isAllClass()) {
            ivHead.setImageResource(R.drawable.class_av);
        } else if (data.isAddStudent()) {
            ivHead.setImageResource(isGridType ? R.drawable.appraise_add_big : R.drawable.appraise_add_small);
            tvScore.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(tvScore, View.INVISIBLE);
            cb.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cb, View.GONE);
        } else {
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.avatar,
                    isGridType ? gridImgWidth : linearImgWidth, isGridType ? gridImgWidth : linearImgWidth),
                    ivHead,
                    R.drawable.head_default,
                    isGridType ? gridImgWidth / 2 : linearImgWidth / 2);
        }
        // mark_name wins unless it is empty, in which case real_name is shown.
        tvName.setText(TextUtils.isEmpty(data.mark_name) ? data.real_name : data.mark_name);
        // A missing score record counts as 0 and is drawn in the zero style.
        int score = data.score == null ? 0 : data.score.sum_score;
        // Grid tiles show the bare number on one of three round backgrounds, chosen by whether the
        // score is zero, positive or negative. Rows append 分 and color only the text.
        tvScore.setText(isGridType ? String.valueOf(score) : String.format(Locale.getDefault(), "%d分", score));
        if (isGridType) {
            tvScore.setTextColor(Color.WHITE);
            tvScore.setBackgroundResource(score == 0 ?
                    R.drawable.shape_bg_round_grey_with_wihte_border : score > 0 ?
                    R.drawable.shape_bg_round_blue_with_wihte_border :
                    R.drawable.shape_bg_round_red_with_wihte_border);
        } else {
            tvScore.setTextColor(score == 0 ? Color.parseColor("#9296A6") : score > 0 ? Color.parseColor("#00B2FE") : Color.parseColor("#FF4E33"));
            // Resource 0 clears any background, so rows show only colored text.
            tvScore.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only base type 1 is remapped: it becomes 3 in grid mode and 4 in row mode, which sends
        // onCreate to the matching layout.
        int realType = super.getItemViewType(position);
        if (realType == 1) {
            if (isGridType) {
                realType = 3;
            } else {
                realType = 4;
            }
        }
        return realType;
    }

    /**
     * Returns the live map, so any change a caller makes alters what the adapter shows as checked.
     */
    public Map<String, ClassContactEntity> getCheckMaps() {
        return checkMaps;
    }

    public boolean isAllClass() {
        return checkMaps.containsKey(ClassContactEntity.getAllClassKey());
    }

    /**
     * Counts real students only, leaving out the whole-class and add-student entries.
     */
    private int getRealSize() {
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (!mDatas.get(i).isAllClass() && !mDatas.get(i).isAddStudent()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Checks every entry except add-student, including the whole-class entry, which makes
     * isAllClass() true.
     */
    private void allCheck() {
        for (int i = 0; i < mDatas.size(); i++) {
            if (!mDatas.get(i).isAddStudent()) {
                checkMaps.put(mDatas.get(i).user_id, mDatas.get(i));
            }
        }
        notifyDataSetChanged();
    }


    private class LinearHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvScore;
        TextView tvName;
        RelativeLayout cb;
        ImageView cbItemVirtual;
        View checkView;

        public LinearHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_item_virtual_class);
            tvScore = itemView.findViewById(R.id.tv_item_virtual_class_score);
            tvName = itemView.findViewById(R.id.tv_item_virtual_class_name);
            cb = itemView.findViewById(R.id.cb_layout);
            cbItemVirtual = itemView.findViewById(R.id.cb_item_virtual);
            checkView = itemView.findViewById(R.id.checkView);
        }
    }

    private class GridHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvScore;
        TextView tvName;
        RelativeLayout cb;
        ImageView cbItemVirtual;
        View rlItemAssessment;

        public GridHolder(@NonNull View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_item_virtual_class);
            tvScore = itemView.findViewById(R.id.tv_item_virtual_class_score);
            tvName = itemView.findViewById(R.id.tv_item_virtual_class_name);
            cb = itemView.findViewById(R.id.cb_layout);
            cbItemVirtual = itemView.findViewById(R.id.cb_item_virtual);
            rlItemAssessment = itemView.findViewById(R.id.rl_item_assessment);
            ViewGroup.LayoutParams existLayoutParams = rlItemAssessment.getLayoutParams();
            // Tile size is fixed when the holder is created, using the mode in effect at that
            // moment.
            if (existLayoutParams != null && isGridType) {
                existLayoutParams.width = itemWidthGrid;
                existLayoutParams.height = itemHeightGrid;
            }
        }
    }

    private class MultiCheckChange implements View.OnClickListener{

        private ClassContactEntity data;
        private ImageView checkView;
        private boolean isChecked;
        public MultiCheckChange(ClassContactEntity data, ImageView checkView) {
            this.data = data;
            // true means this tap should check the entry, because it is not yet in the map.
            this.isChecked = !checkMaps.containsKey(data.user_id);
            this.checkView = checkView;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            checkView.setSelected(isChecked);
            if (isChecked) {
                if (data.isAllClass()) {
                    allCheck();
                } else {
                    if (!data.isAddStudent()) {
                        checkMaps.put(data.user_id, data);
                        notifyDataSetChanged();
                    }
                    // Checking the last unchecked student selects all. With 3 students, the third
                    // check makes the size 3, which equals getRealSize(), so allCheck also adds
                    // the whole-class entry.
                    if(checkMaps.size() == (getRealSize())){
                        allCheck();
                    }
                }
            } else {
                if (data.isAllClass()) {

                    checkMaps.clear();
                    notifyDataSetChanged();
                } else {
                    // when everything is checked the map also holds the whole-class entry
                    boolean isAllChecked = (checkMaps.size() == (getRealSize() + 1));
                    checkMaps.remove(data.user_id);
                    if (isAllChecked) {
                        checkMaps.remove(ClassContactEntity.getAllClassKey());
                    }

                    notifyDataSetChanged();
                }
            }
            if (onMultiCheckChangeListener != null) {
                // When everything is checked the map holds one extra entry, so the student count
                // is reported from getRealSize() instead of the map size.
                onMultiCheckChangeListener.onMultiChange(isAllClass(), isAllClass() ? getRealSize() : checkMaps.size());
            }
        }
    }
}
