package com.hhixtech.lib.reconsitution.present.pt;

import com.hhixtech.lib.reconsitution.entity.ParentTodoCountBean;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * The to-do count of a parent's child. The teacher app creates it and registers it with its
 * screen, but asks it nothing.
 */
public class ParentTodoCountPresenter extends BasePresenter<ParentTodoCountBean> {

    private PTContract.IParentTodoCount<ParentTodoCountBean> todoCountView;

    public ParentTodoCountPresenter(PTContract.IParentTodoCount<ParentTodoCountBean> todoCountView) {
        this.todoCountView = todoCountView;
    }
}
