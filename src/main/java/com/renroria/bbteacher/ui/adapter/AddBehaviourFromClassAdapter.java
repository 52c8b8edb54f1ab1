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
 * 另一个班级的评价项，分“表扬”“待改进”两组，每组一个组头（可全选）和一格三列的评价项，
 * 点选后由 getCheckList 取出选中的项。选中状态记在各项的 isCheck 上。
 */
public class AddBehaviourFromClassAdapter extends GroupedRecyclerViewAdapter {

    /** 与 groupEntities 一一对应：第 i 组的评价项 */
    private final List<List<ClassBehaviourEntity>> typedDatas = new ArrayList<>();
    private final List<GroupEntity> groupEntities = new ArrayList<>();
    private OnSelectChangeListener onSelectChangeListener;

    public AddBehaviourFromClassAdapter(Context context, ArrayList<ClassBehaviourEntity> dataList) {
        super(context);
        fill(dataList);
    }

    /**
     * 换成这些评价项，全部不选。
     */
    public void refreshData(List<ClassBehaviourEntity> dataList) {
        fill(dataList);
        notifyDataChanged();
        if (onSelectChangeListener != null) {
            onSelectChangeListener.onSelectChange(getCheckList());
        }
    }

    private void fill(List<ClassBehaviourEntity> dataList) {
        typedDatas.clear();
        groupEntities.clear();
        if (dataList == null) {
            return;
        }
        List<ClassBehaviourEntity> good = new ArrayList<>();//表扬
        List<ClassBehaviourEntity> bad = new ArrayList<>();//待改进
        for (ClassBehaviourEntity entity : dataList) {
            if (entity == null) {
                continue;
            }
            entity.isCheck = false;
            if (entity.type_desc == 1) {
                good.add(entity);
            } else {
                bad.add(entity);
            }
        }
        // 空的组不显示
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
     * 选中的评价项，按组、再按组内顺序。
     */
    public ArrayList<ClassBehaviourEntity> getCheckList() {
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
        // 一组的评价项都放在一个子项里的三列格子中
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
        final GroupEntity group = groupEntities.get(groupPosition);
        holder.setText(R.id.tv_group_name, group.name);
        TextView tvCheck = holder.get(R.id.tv_group_all);
        tvCheck.setSelected(group.allCheck);
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全选 / 全不选这一组
                group.allCheck = !group.allCheck;
                for (ClassBehaviourEntity entity : typedDatas.get(groupPosition)) {
                    entity.isCheck = group.allCheck;
                }
                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onSelectChange(getCheckList());
                }
                notifyDataChanged();
            }
        });
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, int childPosition) {
        RecyclerView recyclerView = holder.get(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // 行会复用，间距只加一次
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new NormalItemDecoration(DensityUtils.dp2px(mContext, 16),
                    DensityUtils.dp2px(mContext, 16), false, true, false, 0));
        }
        final List<ClassBehaviourEntity> items = typedDatas.get(groupPosition);
        AddBehaviourChildAdapter childAdapter = new AddBehaviourChildAdapter(mContext, items);
        childAdapter.setOnCheckChangeListener(new AddBehaviourChildAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChange(int size) {
                groupEntities.get(groupPosition).allCheck = size == items.size();
                if (onSelectChangeListener != null) {
                    onSelectChangeListener.onSelectChange(getCheckList());
                }
                notifyHeaderChanged(groupPosition);
            }
        });
        recyclerView.setAdapter(childAdapter);
    }

    public interface OnSelectChangeListener {
        void onSelectChange(List<ClassBehaviourEntity> checkList);
    }
}
