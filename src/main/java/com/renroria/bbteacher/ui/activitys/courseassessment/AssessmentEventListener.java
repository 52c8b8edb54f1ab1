/*
 * Callbacks by which assessment views report type, ordering, class and selection changes, scoring
 * and refresh requests to their host.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

public interface AssessmentEventListener {
    void onSwitchType(int type);
    void onSwitchOrderType(int type);
    void onSwitchClass(String class_id, boolean isMultiChoose, boolean isGridType, int lastType, int nowType);
    void onEvaluate(int score);
    void onRandomEvaluate(int index);
    void onMultiChoose(int multiChooseType, boolean isAllClass);
    void onRefreshStudent();
}
