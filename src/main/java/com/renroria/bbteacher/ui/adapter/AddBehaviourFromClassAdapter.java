/*
 * Builds a grouped list from a flat list of evaluation items. fill splits them by type_desc into a
 * praise group (type_desc 1) and a to-improve group (every other value), resets each item's
 * isCheck, and drops empty groups, so there are zero, one or two groups. Each group renders as a
 * header plus one child row holding a nested grid, whose AddBehaviourChildAdapter receives the
 * same item list. Header toggles, the child adapter's callback and getCheckList all work on the
 * same item objects, and each change is reported to the listener with a freshly collected list.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.reconsitution.entity.GroupEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.view.grouprecycleview.adapter.GroupedRecyclerViewAdapter;
import com.renroria.bbteacher.view.grouprecycleview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Another class's evaluation items, in two groups, "Praise" and "To improve", each with a group
 * header (select all) and a three-column grid of items; after tapping to choose, getCheckList gives
 * the chosen items. The chosen state is kept in each item's isCheck.
 */
public class AddBehaviourFromClassAdapter extends GroupedRecyclerViewAdapter {

    /** One-to-one with groupEntities: the evaluation items of group i */
    private final List<List<ClassBehaviourEntity>> typedDatas = new ArrayList<>();
    /**
     * Index i holds the header state (name, allCheck) for typedDatas.get(i); fill always adds to
     * both lists together, so their sizes match.
     */
    private final List<GroupEntity> groupEntities = new ArrayList<>();
    /**
     * Optional; while null, selection changes are not reported.
     */
    private OnSelectChangeListener onSelectChangeListener;

    /**
     * Builds the groups without notifying, since no listener can be set yet.
     */
    public AddBehaviourFromClassAdapter(Context context, ArrayList<ClassBehaviourEntity> dataList) {
        super(context);
        fill(dataList);
    }

    /**
     * Replaces the data with these evaluation items, none chosen.
     */
    public void refreshData(List<ClassBehaviourEntity> dataList) {
        // fill sets every isCheck to false and makes new groups with allCheck false, so any
        // earlier choice is lost and the listener receives an empty list.
        fill(dataList);
        notifyDataChanged();
        if (onSelectChangeListener != null) {
            onSelectChangeListener.onSelectChange(getCheckList());
        }
    }

    /**
     * Null input leaves both lists empty, giving zero groups, and null items are skipped. Example:
     * items with type_desc 1, 2, 1, 0 give the praise group the first and third items and the
     * to-improve group the second and fourth.
     */
    private void fill(List<ClassBehaviourEntity> dataList) {
        typedDatas.clear();
        groupEntities.clear();
        if (dataList == null) {
            return;
        }
        List<ClassBehaviourEntity> good = new ArrayList<>();//Praise
        List<ClassBehaviourEntity> bad = new ArrayList<>();//To improve
        for (ClassBehaviourEntity entity : dataList) {
            if (entity == null) {
                continue;
            }
            // Writes to the caller's entity objects themselves, so their earlier isCheck values
            // are overwritten.
            entity.isCheck = false;
            if (entity.type_desc == 1) {
                good.add(entity);
            } else {
                bad.add(entity);
            }
        }
        // Empty groups are not shown
        if (!good.isEmpty()) {
            groupEntities.add(new GroupEntity("表扬", false));
            typedDatas.add(good);
        }
        if (!bad.isEmpty()) {
            groupEntities.add(new GroupEntity("待改进", false));
            typedDatas.add(bad);
        }
    }

    /**
     * The chosen evaluation items, by group, then by order within the group.
     */
    public ArrayList<ClassBehaviourEntity> getCheckList() {
        // Builds a new list on each call; with no groups the result is an empty list, not null.
        ArrayList<ClassBehaviourEntity> checkList = new ArrayList<>();
        for (List<ClassBehaviourEntity> group : typedDatas) {
            for (ClassBehaviourEntity entity : group) {
                if (entity.isCheck) {
                    checkList.add(entity);
                }
            }
        }
        return checkList;
    }

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    @Override
    public int getGroupCount() {
        return typedDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // All the evaluation items of a group go into a three-column grid inside one child item
        return 1;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_add_group;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_add_recycler;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        // The listener captures this GroupEntity, so a tap flips the same object stored in
        // groupEntities.
        final GroupEntity group = groupEntities.get(groupPosition);
        holder.setText(R.id.tv_group_name, group.name);
        TextView tvCheck = holder.get(R.id.tv_group_all);
        tvCheck.setSelected(group.allCheck);
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select all / none of this group
                group.allCheck = !group.allCheck;
                // Every item is set to the new allCheck value, so a partly chosen group whose
                // allCheck was false becomes fully chosen on the first tap.
                for (ClassBehaviourEntity entity : typedDatas.get(groupPosition)) {
                    entity.isCheck = group.allCheck;
                }
                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onSelectChange(getCheckList());
                }
                // A full rebind lets the child grid redraw its items with the new isCheck values.
                notifyDataChanged();
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, int childPosition) {
        // A new GridLayoutManager and child adapter are set on each bind, so the nested grid
        // always shows the group's current items.
        RecyclerView recyclerView = holder.get(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Rows are reused; add the spacing only once
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new NormalItemDecoration(DensityUtils.dp2px(mContext, 16),
                    DensityUtils.dp2px(mContext, 16), false, true, false, 0));
        }
        final List<ClassBehaviourEntity> items = typedDatas.get(groupPosition);
        AddBehaviourChildAdapter childAdapter = new AddBehaviourChildAdapter(mContext, items);
        childAdapter.setOnCheckChangeListener(new AddBehaviourChildAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChange(int size) {
                // size is the count reported by the child adapter; allCheck is true only when it
                // equals the group size, e.g. 3 of 3 chosen gives true and 2 of 3 gives false.
                groupEntities.get(groupPosition).allCheck = size == items.size();
                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onSelectChange(getCheckList());
                }
                // Only the header is rebound, so the grid being tapped is not recreated.
                notifyHeaderChanged(groupPosition);
            }
        });
        recyclerView.setAdapter(childAdapter);
    }

    /**
     * Called with a new list from getCheckList after each change.
     */
    public interface OnSelectChangeListener {
        void onSelectChange(List<ClassBehaviourEntity> checkList);
    }
}
