/*
 * Lists a class's groups as rows, each showing an avatar, name, student count and score, with an
 * optional multi-select mode. Selection is kept in checkGroup, keyed by class group id.
 * setMultiChoose and clearChecked both empty it, and only the first also switches the mode. A tap
 * on a row's checkView runs a CheckClick built at bind time: it adds or removes the group, redraws
 * the list and reports the new count to the listener.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.entity.ClassGroupEntity;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AssessmentGroupAdapter extends CommonRecyclerAdapter<ClassGroupEntity.GroupEntity> {
    private int imageWidth;
    private boolean isMultiChoose = false;
    /**
     * Keyed by getClass_group_id(); getCheckGroup hands out this same map, not a copy.
     */
    private Map<Integer, ClassGroupEntity.GroupEntity> checkGroup = new HashMap<>();

    public AssessmentGroupAdapter(Context mContext, List<ClassGroupEntity.GroupEntity> mDatas) {
        super(mContext, mDatas);
        imageWidth = DensityUtils.dp2px(mContext, 48);
    }

    private OnMultiCheckChangeListener multiCheckChangeListener;

    public void setMultiChoose(boolean multiChoose) {
        isMultiChoose = multiChoose;
        checkGroup.clear();
        notifyDataSetChanged();
    }

    public void setMultiCheckChangeListener(OnMultiCheckChangeListener multiCheckChangeListener) {
        this.multiCheckChangeListener = multiCheckChangeListener;
    }

    public Map<Integer, ClassGroupEntity.GroupEntity> getCheckGroup() {
        return checkGroup;
    }

    /**
     * Drops the selection but, unlike setMultiChoose, leaves the current mode unchanged.
     */
    public void clearChecked() {
        checkGroup.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_assessment_linear, parent, false));
    }

    /**
     * The check mark is selected only while multi-select is on, so stale entries in checkGroup do
     * not show when the mode is off.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ClassGroupEntity.GroupEntity data) {
        ((GroupHolder) viewHolder).cbItemVirtual.setSelected(isMultiChoose && checkGroup.containsKey(data.getClass_group_id()));
        ((GroupHolder) viewHolder).cbItemVirtual.setVisibility(isMultiChoose ? View.VISIBLE : View.GONE);
        // Avatar is requested at 48dp square, with half that width passed as the last argument.
        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.getImage(), imageWidth, imageWidth),
                ((GroupHolder) viewHolder).ivItemVirtualClass, R.drawable.head_default_circle, imageWidth / 2);
        ((GroupHolder) viewHolder).tvGroupName.setText(data.getName());
        ((GroupHolder) viewHolder).tvGroupStudentCount.setText(String.format(Locale.getDefault(), "共%d人", data.getStudent_count()));
        // The score text is colored by sign: one color for zero, one for positive and one for
        // negative.
        int score = data.getScore();
        ((GroupHolder) viewHolder).tvItemVirtualClassScore.setText(String.format(Locale.getDefault(), "%d分", score));
        ((GroupHolder) viewHolder).tvItemVirtualClassScore.setTextColor(score == 0 ? Color.parseColor("#9296A6") : score > 0 ? Color.parseColor("#00B2FE") : Color.parseColor("#FF4E33"));
        ((GroupHolder) viewHolder).checkView.setOnClickListener(new CheckClick(data));
        ((GroupHolder) viewHolder).checkView.setVisibility(isMultiChoose ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(((GroupHolder) viewHolder).checkView, isMultiChoose ? View.VISIBLE : View.GONE);
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_item_virtual)
        ImageView cbItemVirtual;
        @BindView(R.id.iv_item_virtual_class)
        ImageView ivItemVirtualClass;
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.tv_group_student_count)
        TextView tvGroupStudentCount;
        @BindView(R.id.tv_item_virtual_class_score)
        TextView tvItemVirtualClassScore;
        @BindView(R.id.checkView)
        View checkView;

        public GroupHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class CheckClick implements View.OnClickListener {

        private ClassGroupEntity.GroupEntity data;
        /**
         * Computed at bind time as the opposite of the current state. The notifyDataSetChanged
         * call in onClick rebinds the row, so the next tap gets a fresh handler.
         */
        private boolean wantChecked;

        public CheckClick(ClassGroupEntity.GroupEntity data) {
            this.data = data;
            this.wantChecked = !checkGroup.containsKey(data.getClass_group_id());
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (wantChecked) {
                checkGroup.put(data.getClass_group_id(), data);
            } else {
                checkGroup.remove(data.getClass_group_id());
            }
            notifyDataSetChanged();
            if(multiCheckChangeListener != null){
                // Groups never carry a whole-class choice, so false is always reported, together
                // with the number of checked groups.
                multiCheckChangeListener.onMultiChange(false, checkGroup.size());
            }
        }
    }
}
