package com.hhixtech.lib.entity;

/**
 * One item of the share panel.
 */
public class ShareItemEntity {
    private final ShareItemEnum item;

    public ShareItemEntity(ShareItemEnum item) {
        this.item = item;
    }

    /**
     * Compared with the tag of a ShareItemEnum.
     */
    public int getTag() {
        return item.tag;
    }

    public String getName() {
        return item.name;
    }

    /**
     * Where to share to.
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
