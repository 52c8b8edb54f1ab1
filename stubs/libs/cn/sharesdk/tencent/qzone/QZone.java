// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone.QZone), which no registry serves: the QQ空间 share platform. Its
// shares go to the app com.tencent.mobileqq through Android's share intent.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "com.tencent.mobileqq", "QQ空间");
    }
}
