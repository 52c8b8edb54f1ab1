package com.hhixtech.lib.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, with an optional header view before the items and an
 * optional footer view after them. View type 0 is the header, 2 the footer and 1 an item;
 * subclasses may turn type 1 into their own types (3 and up) in getItemViewType.
 * <p>
 * Subclasses create and bind the item holders in onCreate / onBind, where realPosition is the
 * index in mDatas (the adapter position minus the header). A tap or long tap on an item's view is
 * reported to the OnItemClickListener unless the subclass sets its own listener on that view.
 * <p>
 * The list given to the constructor is used as it is (not copied), so a screen that keeps the
 * same list sees every change made here.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected OnItemClickListener<T> mListener;

    private View mHeaderView;
    private View mFooterView;

    public CommonRecyclerAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<T>();
        mInflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

    /**
     * Columns an item of this view type takes in a GridLayoutManager; the header and footer
     * always take the whole row.
     */
    public int getGridSpanCount(int viewType) {
        return 1;
    }

    // ------------------------------------------------------------------ adapter

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + headerCount() + (mFooterView != null ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER && mHeaderView != null) {
            return new Holder(detach(mHeaderView));
        }
        if (viewType == TYPE_FOOTER && mFooterView != null) {
            return new Holder(detach(mFooterView));
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if ((type == TYPE_HEADER && mHeaderView != null) || (type == TYPE_FOOTER && mFooterView != null)) {
            return;
        }
        final int realPosition = position - headerCount();
        final T data = mDatas.get(realPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(realPosition, data);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(realPosition, data);
                    return true;
                }
                return false;
            }
        });
        onBind(holder, realPosition, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if ((type == TYPE_HEADER && mHeaderView != null) || (type == TYPE_FOOTER && mFooterView != null)) {
                        return grid.getSpanCount();
                    }
                    return Math.min(getGridSpanCount(type), grid.getSpanCount());
                }
            });
        }
    }

    // ------------------------------------------------------------------ header and footer

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyDataSetChanged();
        }
    }

    private int headerCount() {
        return mHeaderView != null ? 1 : 0;
    }

    /** A header or footer view given again after a data reset may still sit in its old holder. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            // inflated without a parent: a header or footer spans the list's width
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    // ------------------------------------------------------------------ data

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Replaces all items.
     */
    public void setNewDatas(List<T> datas) {
        if (datas != mDatas) {
            mDatas.clear();
            if (datas != null) {
                mDatas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the items before the present ones.
     */
    public void addNewDatas(List<T> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        mDatas.addAll(0, datas);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of items.
     */
    public void addMoreDatas(List<T> datas) {
        addMoreDatas(datas, false);
    }

    /**
     * Appends a page of items. With needRefreshLatestItem the item that was last so far is bound
     * again too (its look may depend on being the last one).
     */
    public void addMoreDatas(List<T> datas, boolean needRefreshLatestItem) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        int start = mDatas.size();
        mDatas.addAll(datas);
        notifyItemRangeInserted(start + headerCount(), datas.size());
        if (needRefreshLatestItem && start > 0) {
            notifyItemChanged(start - 1 + headerCount());
        }
    }

    public void addLastItem(T item) {
        mDatas.add(item);
        notifyItemInserted(mDatas.size() - 1 + headerCount());
    }

    public void setItem(int position, T item) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        mDatas.set(position, item);
        notifyItem(position);
    }

    /**
     * Binds the item at this index in mDatas again.
     */
    public void notifyItem(int position) {
        notifyItemChanged(position + headerCount());
    }

    /**
     * Removes the item at this index in mDatas; the items after it are bound again so their
     * positions stay right.
     */
    public void removeItem(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        mDatas.remove(position);
        notifyItemRemoved(position + headerCount());
        notifyItemRangeChanged(position + headerCount(), getItemCount() - position - headerCount());
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    // ------------------------------------------------------------------ listeners

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    /**
     * Base holder of the item views.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);

        void onItemLongClick(int position, T data);

        /**
         * Does nothing; anonymous listeners override what they need.
         */
        abstract class Stub<T> implements OnItemClickListener<T> {
            @Override
            public void onItemClick(int position, T data) {
            }

            @Override
            public void onItemLongClick(int position, T data) {
            }
        }
    }

    /**
     * Item click with an extra action code (a button inside the item).
     */
    public interface OnItemClickExtListener<T> extends OnItemClickListener<T> {
        void onItemClickExt(int position, T data, int type);
    }

    /**
     * Item click plus a click on a view inside the item.
     */
    public interface OnViewClickListener<T> {
        void onItemClick(int position, T data);

        void onItemLongClick(int position, T data);

        void onItemViewClick(View view, int position, T data);

        /**
         * Does nothing; anonymous listeners override what they need.
         */
        abstract class Stub<T> implements OnViewClickListener<T> {
            @Override
            public void onItemClick(int position, T data) {
            }

            @Override
            public void onItemLongClick(int position, T data) {
            }

            @Override
            public void onItemViewClick(View view, int position, T data) {
            }
        }
    }
}
