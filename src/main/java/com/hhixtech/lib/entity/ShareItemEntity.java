package com.hhixtech.lib.entity;

/**
 * 分享面板里的一项
 */
public class ShareItemEntity {
    private final ShareItemEnum item;

    public ShareItemEntity(ShareItemEnum item) {
        this.item = item;
    }

    /**
     * 与 ShareItemEnum 的 tag 比较
     */
    public int getTag() {
        return item.tag;
    }

    public String getName() {
        return item.name;
    }

    /**
     * 分享的去处
     */
    public enum ShareItemEnum {
        WXCHAT(1, "微信好友"),
        WXFRIEND(2, "朋友圈"),
        QQ(3, "QQ"),
        QZONE(4, "QQ空间"),
        DELETE(5, "删除");

        public final int tag;
        public final String name;

        ShareItemEnum(int tag, String name) {
            this.tag = tag;
            this.name = name;
        }
    }
}
