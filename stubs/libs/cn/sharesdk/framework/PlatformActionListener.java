// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformActionListener), which no registry serves: the answer
// to a platform action such as a share, given on the main thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
