package com.renroria.bbteacher.view.touchhelper;

/**
 * A draggable row: its look changes when picked up and when dropped. Only rows that implement it
 * can be dragged.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * This row was picked up.
     */
    void onItemSelected();

    /**
     * The drag ended; back to the normal look.
     */
    void onItemClear();
}
