// Stand-in for MobSDK (com.mob.OperationCallback), which no registry serves: the answer to an SDK call.
package com.mob;

public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
