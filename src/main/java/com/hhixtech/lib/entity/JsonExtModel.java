package com.hhixtech.lib.entity;

/**
 * IM 推送消息的附加内容
 */
public class JsonExtModel {
    public String class_name;
    public SenderExtraBean sender_extra;

    public static class SenderExtraBean {
        public SenderBean sender;
        public ReceiverBean receiver;

        /**
         * 一方的 IM 信息
         */
        public static class SenderBean {
            public String im_user_id;
            public String list_name;
            public String avatar;
        }

        /**
         * 与 SenderBean 字段相同
         */
        public static class ReceiverBean extends SenderBean {
        }
    }
}
