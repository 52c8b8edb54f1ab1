/*
 * Callback for a single click or a long click on the list item at a position.
 */
package com.renroria.bbteacher.ui.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);
}
