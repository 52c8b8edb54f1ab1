package com.renroria.bbteacher.view.touchhelper;

/**
 * 列表适配器一侧的拖动排序 / 滑动删除，由 SimpleItemTouchHelperCallback 调用。
 */
public interface ItemTouchHelperAdapter {

    /**
     * 把 fromPosition 的一项拖到 toPosition。
     *
     * @return 移动了为 true；不许移到那里为 false
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 这一项被滑出列表。
     *
     * @return 删掉了为 true
     */
    boolean onItemDismiss(int position);

    /**
     * 一次拖动结束（手指抬起），且期间移动过。
     */
    void onItemMoveComplete();
}
