/*
 * Base for list fragments on the course assessment screen. It caches the class context delivered
 * through AssessmentEventListener in protected fields for subclasses to read and leaves the other
 * callbacks empty. When the host is CourseAssessmentActivity, it shows that activity's bottom tab
 * once the view is created.
 */
package com.renroria.bbteacher.ui.activitys.courseassessment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.hhixtech.lib.base.BaseListFragment;
import com.hhixtech.lib.base.CommonRecyclerAdapter;

public abstract class AssemessmentEventFragment<T, S extends CommonRecyclerAdapter<T>> extends BaseListFragment<T, S> implements AssessmentEventListener {

    protected boolean isMaster;
    protected String classId;
    protected int mStudentGrid;
    protected int orderType;
    protected boolean virtual;
    protected boolean isInit;
    protected boolean multiChoose;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null && getActivity() instanceof CourseAssessmentActivity) {
            ((CourseAssessmentActivity) getActivity()).showBottomTab();
        }
    }

    @Override
    public void onSwitchClass(String classId, boolean isMaster, boolean virtual, int orderType, int studentGrid) {
         this.classId = classId;
         this.isMaster = isMaster;
         this.virtual = virtual;
         this.orderType = orderType;
         this.mStudentGrid = studentGrid;
    }

    @Override
    public void onSwitchType(int curPosition) {

    }

    @Override
    public void onSwitchOrderType(int type) {
         this.orderType = type;
    }

    @Override
    public void onMultiChoose(int positon, boolean muiltichoose) {

        this.multiChoose = muiltichoose;
    }

    @Override
    public void onEvaluate(int curPosition) {

    }

    @Override
    public void onRefreshStudent() {

    }

    @Override
    public void onRandomEvaluate(int curPosition) {

    }
}
