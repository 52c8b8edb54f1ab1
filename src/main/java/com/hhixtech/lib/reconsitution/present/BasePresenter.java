package com.hhixtech.lib.reconsitution.present;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.hhixtech.lib.reconsitution.observer.ApiObserver;

/**
 * Base of the presenters. A presenter keeps the observer of its current request in
 * {@link #apiObserver}; it is registered as a lifecycle observer of its screen
 * (addLifeCyclerObserver / getLifecycle().addObserver) so that the request is cancelled when the
 * screen is destroyed, and the screen gets no late result.
 */
public abstract class BasePresenter<T> implements LifecycleObserver {

    protected ApiObserver<T> apiObserver;

    private boolean cancelRequest;

    /** Cancels the current request; its observer hears nothing more. */
    public void cancelRequest() {
        cancelRequest = true;
        if (apiObserver != null) {
            apiObserver.cancel();
        }
    }

    /** Whether {@link #cancelRequest()} has been called. */
    public boolean isCancelRequest() {
        return cancelRequest;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        cancelRequest();
    }
}
