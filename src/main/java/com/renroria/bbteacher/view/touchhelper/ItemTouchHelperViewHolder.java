package com.renroria.bbteacher.view.touchhelper;

/**
 * 可拖动的一行：拖起时和放下时改变样子。只有实现了它的行才能拖动。
 */
public interface ItemTouchHelperViewHolder {

    /**
     * 这一行被拖起。
     */
    void onItemSelected();

    /**
     * 拖动结束，恢复原样。
     */
    void onItemClear();
}
