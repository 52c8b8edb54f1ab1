package com.renroria.bbteacher.view.grouprecycleview.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renroria.bbteacher.view.grouprecycleview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grouped list: each group is, in order, a header (optional), some children and a footer
 * (optional), laid out in one RecyclerView. Subclasses give the number of groups, the number of
 * children in each group, whether there are headers and footers, and the layouts of the three kinds
 * of row, and bind them.
 * <p>
 * When the data changes call notifyDataChanged; when only one group expands or collapses,
 * notifyChildrenInserted / notifyChildrenRemoved (called after the data is changed) refresh just
 * that group.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_CHILD = 2;
    private static final int TYPE_FOOTER = 3;

    protected Context mContext;

    private OnHeaderClickListener mOnHeaderClickListener;
    private OnChildClickListener mOnChildClickListener;

    /**
     * The structure of the groups as last reported to the list (per group: header count, child
     * count, footer count), used to find the positions a group took before it collapsed.
     */
    private final List<int[]> mStructure = new ArrayList<>();

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    // ------------------------------------------------------------------ adapter

    @Override
    public int getItemCount() {
        List<int[]> structure = countStructure();
        mStructure.clear();
        mStructure.addAll(structure);
        return total(structure);
    }

    @Override
    public int getItemViewType(int position) {
        return locate(countStructure(), position)[1];
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext != null ? mContext : parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        int[] place = locate(countStructure(), position);
        int groupPosition = place[0];
        int type = place[1];
        if (groupPosition < 0) {
            return;
        }
        if (type == TYPE_HEADER) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions move on expand/collapse: find the group from the current position
                    int[] now = locate(countStructure(), holder.getAdapterPosition());
                    if (mOnHeaderClickListener != null && now[0] >= 0 && now[1] == TYPE_HEADER) {
                        mOnHeaderClickListener.onHeaderClick(GroupedRecyclerViewAdapter.this, holder, now[0]);
                    }
                }
            });
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] now = locate(countStructure(), holder.getAdapterPosition());
                    if (mOnChildClickListener != null && now[0] >= 0 && now[1] == TYPE_CHILD) {
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, now[0], now[2]);
                    }
                }
            });
            onBindChildViewHolder(holder, groupPosition, place[2]);
        }
    }

    // ------------------------------------------------------------------ notify

    /**
     * The data changed as a whole.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * This group's children have just appeared (expanded); before, it had no children.
     */
    public void notifyChildrenInserted(int groupPosition) {
        List<int[]> now = countStructure();
        if (mStructure.size() != now.size() || groupPosition < 0 || groupPosition >= now.size()
                || mStructure.get(groupPosition)[1] != 0) {
            notifyDataSetChanged();
            return;
        }
        int count = now.get(groupPosition)[1];
        int start = groupStart(mStructure, groupPosition) + mStructure.get(groupPosition)[0];
        if (count > 0) {
            notifyItemRangeInserted(start, count);
        }
        mStructure.get(groupPosition)[1] = count;
    }

    /**
     * This group's children have just been removed (collapsed); now it has no children.
     */
    public void notifyChildrenRemoved(int groupPosition) {
        List<int[]> now = countStructure();
        if (mStructure.size() != now.size() || groupPosition < 0 || groupPosition >= now.size()
                || now.get(groupPosition)[1] != 0) {
            notifyDataSetChanged();
            return;
        }
        int count = mStructure.get(groupPosition)[1];
        int start = groupStart(mStructure, groupPosition) + mStructure.get(groupPosition)[0];
        if (count > 0) {
            notifyItemRangeRemoved(start, count);
        }
        mStructure.get(groupPosition)[1] = 0;
    }

    /**
     * Binds this group's header again.
     */
    public void notifyHeaderChanged(int groupPosition) {
        List<int[]> now = countStructure();
        if (groupPosition >= 0 && groupPosition < now.size() && now.get(groupPosition)[0] == 1) {
            notifyItemChanged(groupStart(now, groupPosition));
        }
    }

    // ------------------------------------------------------------------ listeners

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }

    // ------------------------------------------------------------------ structure

    private List<int[]> countStructure() {
        int groups = getGroupCount();
        List<int[]> structure = new ArrayList<>(groups);
        for (int i = 0; i < groups; i++) {
            structure.add(new int[]{hasHeader(i) ? 1 : 0, Math.max(getChildrenCount(i), 0), hasFooter(i) ? 1 : 0});
        }
        return structure;
    }

    private static int total(List<int[]> structure) {
        int total = 0;
        for (int[] group : structure) {
            total += group[0] + group[1] + group[2];
        }
        return total;
    }

    private static int groupStart(List<int[]> structure, int groupPosition) {
        int start = 0;
        for (int i = 0; i < groupPosition; i++) {
            int[] group = structure.get(i);
            start += group[0] + group[1] + group[2];
        }
        return start;
    }

    /**
     * The group of the position, the row type and (for a child) its index in the group; the group
     * is -1 when the position is not in the list.
     */
    private static int[] locate(List<int[]> structure, int position) {
        if (position < 0) {
            return new int[]{-1, TYPE_CHILD, -1};
        }
        int start = 0;
        for (int i = 0; i < structure.size(); i++) {
            int[] group = structure.get(i);
            int size = group[0] + group[1] + group[2];
            if (position < start + size) {
                int offset = position - start;
                if (offset < group[0]) {
                    return new int[]{i, TYPE_HEADER, -1};
                }
                offset -= group[0];
                if (offset < group[1]) {
                    return new int[]{i, TYPE_CHILD, offset};
                }
                return new int[]{i, TYPE_FOOTER, -1};
            }
            start += size;
        }
        return new int[]{-1, TYPE_CHILD, -1};
    }
}
