/*
 * Shows class behaviour entries as selectable groups, with a header per group and one nested
 * three-column grid holding all of that group's entries. The list-taking constructor splits
 * entries into a 表扬 group (type_desc == 1) and a 待改进 group (anything else), filling the parallel
 * typedDatas and groupEntities lists. Selection state lives on the entities themselves (isCheck)
 * and on each group header (allCheck). Header taps and child-grid taps both update that shared
 * state and then report the full checked list through OnSelectChangeListener.
 */
package com.renroria.bbteacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hhixtech.lib.imagepicker.view.NormalItemDecoration;
import com.hhixtech.lib.reconsitution.entity.ClassBehaviourEntity;
import com.hhixtech.lib.reconsitution.entity.GroupEntity;
import com.hhixtech.lib.utils.DensityUtils;
import com.renroria.bbteacher.R;
import com.renroria.bbteacher.view.grouprecycleview.adapter.GroupedRecyclerViewAdapter;
import com.renroria.bbteacher.view.grouprecycleview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddBehaviourClassAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Parallel lists: index i of typedDatas holds group i's entries and index i of groupEntities
     * holds that group's header name and all-selected flag. Both are appended together, so their
     * sizes stay equal.
     */
    private List<List<ClassBehaviourEntity>> typedDatas = new ArrayList<>();
    private List<GroupEntity> groupEntities = new ArrayList<>();

    /**
     * Leaves both lists empty, so getGroupCount returns 0 and nothing is shown.
     */
    public AddBehaviourClassAdapter(Context context) {
        super(context);
    }

    public AddBehaviourClassAdapter(Context context, List<ClassBehaviourEntity> mDataList) {
        this(context);
        typedDatas.clear();
        if (mDataList != null) {
            List<ClassBehaviourEntity> good = new ArrayList<>();//表扬
            List<ClassBehaviourEntity> bad = new ArrayList<>();//待改进
            for (int i = 0; i < mDataList.size(); i++) {
                ClassBehaviourEntity entity = mDataList.get(i);
                if (entity.type_desc == 1) {
                    good.add(entity);
                } else {
                    bad.add(entity);
                }
            }
            // An empty group is skipped entirely, so group indices shift: with no praised entries,
            // index 0 is the 待改进 group.
            if (!good.isEmpty()) {
                groupEntities.add(new GroupEntity("表扬", false));
                typedDatas.add(good);
            }
            if (!bad.isEmpty()) {
                groupEntities.add(new GroupEntity("待改进", false));
                typedDatas.add(bad);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return typedDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group always has a single child row; that row hosts a grid of every entry in the group
        // rather than one row per entry.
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
        // No layout is needed, because hasFooter is false for every group.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_add_recycler;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        TextView tvName = (TextView) holder.get(R.id.tv_group_name);
        tvName.setText(groupEntities.get(groupPosition).name);

        TextView tvCheck = (TextView) holder.get(R.id.tv_group_all);
        tvCheck.setSelected(groupEntities.get(groupPosition).allCheck);

        holder.get(R.id.group_root).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        holder.get(R.id.tv_group_all).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Flips the group's select-all state and copies it onto every entry's isCheck, so
                // the header and its entries agree after a tap.
                if (groupEntities.get(groupPosition).allCheck) {
                    groupEntities.get(groupPosition).allCheck = false;
                    if (typedDatas.get(groupPosition) != null) {
                        for (int i = 0; i < typedDatas.get(groupPosition).size(); i++) {
                            typedDatas.get(groupPosition).get(i).isCheck = false;
                        }
                    }
                } else {
                    groupEntities.get(groupPosition).allCheck = true;
                    if (typedDatas.get(groupPosition) != null) {
                        for (int i = 0; i < typedDatas.get(groupPosition).size(); i++) {
                            typedDatas.get(groupPosition).get(i).isCheck = true;
                        }
                    }
                }
                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onSelectChange(getCheckList());
                }
                // A full refresh rebinds the child row, and its new grid adapter reads the updated
                // isCheck flags.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取选中值
     */
    private List<ClassBehaviourEntity> getCheckList() {
        // Walks groups in order, so checked 表扬 entries come before checked 待改进 entries in the
        // result.
        List<ClassBehaviourEntity> checkList = new ArrayList<>();
        for (int i = 0; i < typedDatas.size(); i++) {
            for (int j = 0; j < typedDatas.get(i).size(); j++) {
                if (typedDatas.get(i).get(j).isCheck) {
                    checkList.add(typedDatas.get(i).get(j));
                }
            }

        }
        return checkList;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        RecyclerView recyclerView = (RecyclerView) holder.get(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Bound views can be reused, so the 16dp spacing decoration is added only once instead of
        // stacking on every bind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new NormalItemDecoration(DensityUtils.dp2px(mContext, 16),
                    DensityUtils.dp2px(mContext, 16), false, true, false, 0));
        }

        // The child adapter gets the group's own list, so isCheck changes it makes are visible
        // here and to getCheckList.
        AddBehaviourChildAdapter childAdapter = new AddBehaviourChildAdapter(mContext, typedDatas.get(groupPosition));
        childAdapter.setOnCheckChangeListener(count -> {
            // The header counts as all-selected only when the checked count equals the group size:
            // with 3 entries, a count of 3 sets allCheck and a count of 2 clears it.
            if (count == typedDatas.get(groupPosition).size()) {
                groupEntities.get(groupPosition).allCheck = true;
            } else {
                groupEntities.get(groupPosition).allCheck = false;
            }
            if (onSelectChangeListener != null) {
                onSelectChangeListener.onSelectChange(getCheckList());
            }
            // Only the header needs redrawing here, because the grid already shows the change the
            // user made.
            notifyHeaderChanged(groupPosition);
        });
        recyclerView.setAdapter(childAdapter);
    }

    private OnSelectChangeListener onSelectChangeListener;

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    /**
     * Receives every checked entry across all groups after any selection change.
     */
    public interface OnSelectChangeListener {
        void onSelectChange(List<ClassBehaviourEntity> checkList);
    }
}
