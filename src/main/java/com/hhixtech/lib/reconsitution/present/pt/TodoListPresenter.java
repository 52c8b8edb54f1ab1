package com.hhixtech.lib.reconsitution.present.pt;

import com.hhixtech.lib.reconsitution.biz.Biz;
import com.hhixtech.lib.reconsitution.entity.TodosBean;
import com.hhixtech.lib.reconsitution.observer.ApiObserver;
import com.hhixtech.lib.reconsitution.present.BasePresenter;

/**
 * Loads my to-dos: the notices and tasks I received, those still to read or answer apart from
 * those done. The isRefresh flag travels through the start and success callbacks unchanged.
 */
public class TodoListPresenter extends BasePresenter<TodosBean> {

    private PTContract.ITodoList<TodosBean> todoListView;

    public TodoListPresenter(PTContract.ITodoList<TodosBean> todoListView) {
        this.todoListView = todoListView;
    }

    /**
     * Loads the to-dos
     * @param isRefresh whether this is a refresh
     */
    public void getTodoList(final boolean isRefresh) {
        if (todoListView != null) {
            todoListView.startGetTodoList(isRefresh);
        }
        apiObserver = new ApiObserver<TodosBean>() {
            @Override
            protected void onSuccess(TodosBean data) {
                if (todoListView != null) {
                    todoListView.getTodoListSuccess(isRefresh, data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (todoListView != null) {
                    todoListView.getTodoListFailed(errorCode, errorMsg);
                }
            }
        };
        Biz.get("v1/api/notify/todos", apiObserver, TodosBean.class);
    }
}
