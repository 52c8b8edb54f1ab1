package com.hhixtech.lib.db.operates;

/**
 * One database operation, run off the main thread by {@link DBOperateManager}.
 */
public interface IDBOperator {
    void execute() throws DBOperatorException;
}
