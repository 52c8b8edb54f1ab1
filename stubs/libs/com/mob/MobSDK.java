// Stand-in for MobSDK (com.mob.MobSDK), which no registry serves: the vendor SDK's entry point. It records
// whether the user granted the privacy policy; nothing is sent anywhere.
package com.mob;

import android.os.Handler;
import android.os.Looper;

public class MobSDK {

    private static volatile Boolean sPolicyGranted;

    /** Records the user's answer to the privacy policy and tells the callback (if any) on the main thread. */
    public static void submitPolicyGrantResult(boolean granted, final OperationCallback<Void> callback) {
        sPolicyGranted = granted;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(null);
                }
            });
        }
    }
}
