/*
 * Shows a list of integers as square tiles. Only the first studentCount tiles are enabled, and the
 * one at selectIndex is highlighted. Tapping an enabled tile moves selectIndex to it and redraws
 * every tile, and getSelectIndex and getSelectValue let the caller read back the position or the
 * number stored there.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.base.CommonRecyclerAdapter;
import com.hhixtech.lib.utils.DensityUtils;
import com.renroria.bbteacher.R;

import java.util.List;

public class AssessmentRandomAdapter extends CommonRecyclerAdapter<Integer> {
    /**
     * Starts at 1, so only the first tile is enabled until setStudentCount is called.
     */
    private int studentCount = 1;
    private int selectIndex=0;
    private int itemWidth;

    public AssessmentRandomAdapter(Context mContext, List<Integer> mDatas) {
        super(mContext, mDatas);
        itemWidth = DensityUtils.dp2px(mContext, 64f);
    }

    public int getSelectIndex() {
        return selectIndex;
    }
    public int getSelectValue() {
        // Returns the number stored at the selected position, e.g. data [1, 2, 3] with selectIndex
        // 2 gives 3; on an empty list List.get throws.
        return mDatas.get(selectIndex);
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
        // selectIndex is left as it is; the full rebind re-applies the enabled and disabled
        // states.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new RandomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assessment_random, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, Integer data) {
        ((RandomHolder) viewHolder).tvNum.setText(String.valueOf(data));
        // With studentCount 3, positions 0 to 2 are enabled and the selected one is drawn blue,
        // while 3 and beyond are disabled, unselected and translucent grey.
        if (realPosition < studentCount) {
            ((RandomHolder) viewHolder).tvNum.setSelected(realPosition==selectIndex);
            ((RandomHolder) viewHolder).tvNum.setEnabled(true);
            ((RandomHolder) viewHolder).tvNum.setTextColor(realPosition==selectIndex? Color.parseColor("#00B2FE"):Color.parseColor("#9296A6"));

        } else {
            ((RandomHolder) viewHolder).tvNum.setSelected(false);
            ((RandomHolder) viewHolder).tvNum.setEnabled(false);
            ((RandomHolder) viewHolder).tvNum.setTextColor(Color.parseColor("#4cADB0BD"));
        }
        ((RandomHolder) viewHolder).tvNum.setOnClickListener(new View.OnClickListener() {
            // Every tile gets this listener, but a disabled view does not deliver clicks, so only
            // positions below studentCount can change the selection.
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // realPosition is the position captured when this tile was bound; the full refresh
                // clears the highlight from the previously selected tile.
                selectIndex=realPosition;
                notifyDataSetChanged();
            }
        });
    }

    private class RandomHolder extends RecyclerView.ViewHolder {
        TextView tvNum;
        View root;

        public RandomHolder(@NonNull View itemView) {
            super(itemView);
            tvNum = (TextView) itemView.findViewById(R.id.tv_random);
            root = itemView.findViewById(R.id.root);
            ViewGroup.LayoutParams params = root.getLayoutParams();
            // If the inflated root has no layout params, the tile keeps the size from its layout
            // file.
            if (params != null) {
                params.width = itemWidth;
                params.height = itemWidth;
            }
        }
    }
}
