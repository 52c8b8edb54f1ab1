package com.hhixtech.lib.db.operates;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs database operators one after another on a single background thread, in the order they are
 * added, so the main thread never waits on the database. An operator that fails is logged and the
 * queue goes on with the next one.
 */
public class DBOperateManager {
    private static final String TAG = "DBOperateManager";
    private static DBOperateManager instance = null;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "db-operate");
            thread.setDaemon(true);
            return thread;
        }
    });

    private DBOperateManager() {
    }

    public static synchronized DBOperateManager getInstance() {
        if (instance == null) {
            instance = new DBOperateManager();
        }
        return instance;
    }

    /**
     * Queues a query; its callback is called from the database thread when it has run.
     */
    public void addQueryOperator(final IQueryOperator operator) {
        if (operator == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    operator.execute();
                } catch (DBOperatorException e) {
                    Log.e(TAG, "query failed: " + operator.getClass().getSimpleName(), e);
                } catch (RuntimeException e) {
                    Log.e(TAG, "query failed: " + operator.getClass().getSimpleName(), e);
                }
            }
        });
    }
}
