// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat), which no registry serves: the 微信好友 share platform. Its
// shares go to the app com.tencent.mm through Android's share intent.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "com.tencent.mm", "微信好友");
    }
}
