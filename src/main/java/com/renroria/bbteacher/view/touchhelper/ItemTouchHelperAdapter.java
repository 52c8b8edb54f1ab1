package com.renroria.bbteacher.view.touchhelper;

/**
 * The adapter side of drag to reorder / swipe to delete in a list, called by
 * SimpleItemTouchHelperCallback.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Drags the item at fromPosition to toPosition.
     *
     * @return true when moved; false when it may not move there
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * This item was swiped out of the list.
     *
     * @return true when deleted
     */
    boolean onItemDismiss(int position);

    /**
     * A drag ended (finger lifted), and something moved during it.
     */
    void onItemMoveComplete();
}
