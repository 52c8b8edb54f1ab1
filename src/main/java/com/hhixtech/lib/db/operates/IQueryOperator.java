package com.hhixtech.lib.db.operates;

import java.util.List;

/**
 * A database read. The operator hands what it read to its {@link IQueryCallback} from execute,
 * on the thread execute runs on.
 */
public interface IQueryOperator extends IDBOperator {

    interface IQueryCallback<T> {
        void queryCallback(List<T> result);
    }
}
