// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments), which no registry serves: the 微信朋友圈 share platform. Its
// shares go to the app com.tencent.mm through Android's share intent.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "com.tencent.mm", "微信朋友圈");
    }
}
