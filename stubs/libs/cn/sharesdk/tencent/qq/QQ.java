// Stand-in for ShareSDK (cn.sharesdk.tencent.qq.QQ), which no registry serves: the QQ好友 share platform. Its
// shares go to the app com.tencent.mobileqq through Android's share intent.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "com.tencent.mobileqq", "QQ好友");
    }
}
