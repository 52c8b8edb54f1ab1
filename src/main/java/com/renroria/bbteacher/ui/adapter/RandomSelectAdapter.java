/*
 * Shows a list of children, each with a name, avatar and checkbox, and keeps its own list of the
 * children the user has ticked. onBindViewHolder fills a row from childEntities and attaches a
 * checkbox handler. The handler adds or removes that child from checkedStudents, then calls the
 * optional OnItemClickListener. Callers read the selection through getCheckedStudents, replace it
 * with setCheckedStudents, or empty it with clearAllChecks.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.utils.CalculateImageSize;
import com.hhixtech.lib.utils.DensityUtils;
import com.hhixtech.lib.utils.ImageFetcher;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.entity.ChildEntity;
import com.renroria.bbteacher.ui.listener.OnItemClickListener;

import java.util.ArrayList;

public class RandomSelectAdapter extends RecyclerView.Adapter<RandomSelectAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ChildEntity> childEntities;

    /**
     * Ticked children in click order. A child appears at most once, because the click handler
     * checks contains before adding. getCheckedStudents returns this same object, so callers and
     * the adapter share one list.
     */
    private ArrayList<ChildEntity> checkedStudents = new ArrayList<>();
    private final int roundCorner;
    private final int imgSize;

    public RandomSelectAdapter(Context context, ArrayList<ChildEntity> childEntities) {
        this.context = context;
        this.childEntities = childEntities;
        // Pixel values are computed once here so each bind reuses them. roundCorner is the
        // avatar's corner value, and imgSize is the requested image width and height.
        roundCorner = DensityUtils.dp2px(context, 4);
        imgSize = DensityUtils.dp2px(context, 54);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dialog_random_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null list, an out-of-range position or a null item leaves the recycled row as it was
        // last bound.
        if (childEntities != null && position >=0 && position < childEntities.size()) {
            final ChildEntity item = childEntities.get(position);
            if (item != null) {
                // The mark is shown in preference to realname; a null or empty mark falls back to
                // realname.
                if (TextUtils.isEmpty(item.mark)) {
                    holder.tvName.setText(item.realname);
                } else {
                    holder.tvName.setText(item.mark);
                }
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(item.avatar, imgSize, imgSize), holder.ivHeader, R.drawable.head_default, roundCorner);
                // The box's starting state comes from the entity's isChecked flag, not from
                // checkedStudents.
                holder.cbChecked.setChecked(item.isChecked);
                holder.cbChecked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // A CheckBox toggles itself before its click listener runs, so isChecked
                        // here is the new state: ticking adds the child and unticking removes it.
                        if (((CheckBox) view).isChecked()) {
                            if (!checkedStudents.contains(item)) {
                                checkedStudents.add(item);
                            }
                        } else {
                            if (checkedStudents.contains(item)) {
                                checkedStudents.remove(item);
                            }
                        }
                        if (onItemClickListener != null) {
                            // The listener receives the CheckBox and the position captured when
                            // the row was bound.
                            onItemClickListener.onItemClick(holder.cbChecked, position);
                        }
                    }
                });
            }
        }
    }

    public ArrayList<ChildEntity> getCheckedStudents() {
        return checkedStudents;
    }


    @Override
    public int getItemCount() {
        return childEntities != null && !childEntities.isEmpty() ? childEntities.size() : 0;
    }

    public void setCheckedStudents(ArrayList<ChildEntity> checked) {
        // Keeps the caller's list itself rather than a copy and redraws all rows; later ticks edit
        // that same list.
        this.checkedStudents = checked;
        notifyDataSetChanged();
    }

    public void clearAllChecks() {
        // Empties the selection without redrawing, so visible boxes keep their current state until
        // they are rebound.
        checkedStudents.clear();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHeader;
        CheckBox cbChecked;
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_item_dialog_random_select_head);
            cbChecked = (CheckBox) itemView.findViewById(R.id.cb_item_dialog_random_select);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_dialog_random_select_name);
        }
    }
}
