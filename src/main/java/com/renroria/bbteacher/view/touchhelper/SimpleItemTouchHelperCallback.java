/*
 * Connects RecyclerView's ItemTouchHelper to an ItemTouchHelperAdapter. getMovementFlags and
 * canDropOver limit dragging to rows that implement ItemTouchHelperViewHolder, and onMove passes
 * each drag step to onItemMove. mMoved records whether any step was accepted. It is cleared when a
 * drag starts in onSelectedChanged and read in clearView, so onItemMoveComplete fires at most once
 * per drag, after the row gets its normal look back.
 */
package com.renroria.bbteacher.view.touchhelper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Long press to drag and reorder: passes ItemTouchHelper's callbacks on to ItemTouchHelperAdapter.
 * Only rows that implement ItemTouchHelperViewHolder can be dragged, and only onto the positions of
 * such rows; swipe to delete is not supported.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;
    /** Whether anything really moved during this drag */
    private boolean mMoved;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * Zero flags make a row neither draggable nor swipeable. A grid allows all four drag
     * directions because neighbours also sit sideways, while a list only allows up and down. Swipe
     * directions are 0 in every case.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!(viewHolder instanceof ItemTouchHelperViewHolder)) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    /**
     * A row without the interface can never be a drop target, so onMove only receives targets that
     * are draggable rows themselves.
     */
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return target instanceof ItemTouchHelperViewHolder;
    }

    /**
     * The adapter's answer is returned as is, and false tells ItemTouchHelper the step did not
     * happen. mMoved is only ever set to true here, so a rejected later step cannot hide an
     * earlier accepted one.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        boolean moved = mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        if (moved) {
            mMoved = true;
        }
        return moved;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /**
     * The flag is reset only when a draggable row is picked up. Other state changes, such as going
     * back to idle, go straight to super.
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ItemTouchHelperViewHolder) {
            mMoved = false;
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first to put the dragged view back in its resting state before the row
        // restores its own look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
        if (mMoved) {
            // The flag is cleared before the adapter is told, so a second clearView for the same
            // drag does not report the move again.
            mMoved = false;
            mAdapter.onItemMoveComplete();
        }
    }
}
