/*
 * Callback that reports a multi-select toggle and the position it applies to.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

public interface OnMultiCheckChangeListener {
    void onMultiChange(boolean isMultiChecked,int position);
}
