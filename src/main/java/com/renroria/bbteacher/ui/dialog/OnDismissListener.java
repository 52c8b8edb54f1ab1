/*
 * Callback with one no-argument method, for notice of a dismissal.
 */
package com.renroria.bbteacher.ui.dialog;

public interface OnDismissListener {
    void onDismiss();
}
