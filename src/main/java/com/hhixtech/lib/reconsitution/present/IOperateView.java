package com.hhixtech.lib.reconsitution.present;

/**
 * A view that runs one operation: told when it starts, and of its result or failure.
 */
public interface IOperateView<T> {

    void onOperateStart();

    void onOperateSuccess(T t);

    void onOperateFail(int errorCode, String errorMsg);
}
