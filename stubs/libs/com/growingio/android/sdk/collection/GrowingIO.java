// Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk.collection.GrowingIO), which no registry
// serves: the analytics singleton. It keeps the signed-in user's id; nothing is sent anywhere.
package com.growingio.android.sdk.collection;

public class GrowingIO {

    private static GrowingIO sInstance;

    private String mUserId;

    private GrowingIO() {
    }

    public static synchronized GrowingIO getInstance() {
        if (sInstance == null) {
            sInstance = new GrowingIO();
        }
        return sInstance;
    }

    public GrowingIO setUserId(String userId) {
        mUserId = userId;
        return this;
    }
}
