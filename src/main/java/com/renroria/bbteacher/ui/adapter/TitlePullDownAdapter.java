/*
 * Builds a drop-down list of classes where the selection lives in each ClassEntity's isChecked
 * flag inside the caller's list. setChecked rewrites those flags from a class id and falls back to
 * the first class, and getCheckedClass reads them back. Binding paints checked rows blue with a
 * tick. A row click only reports its position to the OnItemClickListener and leaves the flags
 * unchanged.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ClassEntity;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;

public class TitlePullDownAdapter extends RecyclerView.Adapter<TitlePullDownAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * The caller's list is kept as given, and setChecked writes isChecked into its entities, so
     * the caller sees the same flags.
     */
    private ArrayList<ClassEntity> classEntities;

    public TitlePullDownAdapter(Context context, ArrayList<ClassEntity> classEntities) {
        this.context = context;
        this.classEntities = classEntities;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_assessment_class_pull_down, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Guards against a null list, an out-of-range position and a null entry, leaving the
        // recycled row as it was.
        if (classEntities == null || position < 0 || position >= classEntities.size()) return;
        ClassEntity classEntity = classEntities.get(position);
        if (classEntity == null) return;

        // A checked row shows blue text and a visible tick; an unchecked one shows gray text with
        // the tick removed from layout. Both are set on every bind because holders are reused.
        holder.tvClassName.setTextColor(classEntity.isChecked ?
                ContextCompat.getColor(context, R.color.theme_blue)
                : ContextCompat.getColor(context, R.color.text_gray1));
        holder.ivCheck.setVisibility(classEntity.isChecked ? View.VISIBLE : View.GONE);

        holder.tvClassName.setText(classEntity.class_name);

        // The position captured here is the one from this bind, and the listener field is read at
        // click time, so a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list yield zero rows.
        return classEntities == null || classEntities.isEmpty() ? 0 : classEntities.size();
    }

    /**
     * Requires a non-null saveClassId and a non-null list, since both are dereferenced. Every
     * entity is reset, so an earlier selection is cleared, and every entity whose class_id matches
     * is checked. For example, with ids [a, b] and saveClassId "c", nothing matches and a becomes
     * checked.
     */
    public void setChecked(String saveClassId) {
        boolean hasChecked = false;
        for (ClassEntity classEntity : classEntities) {
            classEntity.isChecked = saveClassId.equals(classEntity.class_id);
            if (classEntity.isChecked) {
                hasChecked = true;
            }
        }
        // 没有匹配的班级时默认选中第一个
        if (!hasChecked && !classEntities.isEmpty()) {
            classEntities.get(0).isChecked = true;
        }
        // Any row may have changed its checked state, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    /**
     * Returns the first checked entity in list order, or null when none is checked, for example on
     * an empty list.
     */
    public ClassEntity getCheckedClass() {
        for (ClassEntity classEntity : classEntities) {
            if (classEntity.isChecked) {
                return classEntity;
            }
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlItem;
        TextView tvClassName;
        ImageView ivCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_item);
            tvClassName = itemView.findViewById(R.id.tv_item_pull_down_name);
            ivCheck = itemView.findViewById(R.id.iv_item_pull_down_choose);
        }
    }
}
