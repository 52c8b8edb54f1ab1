package com.hhixtech.lib.entity;

/**
 * Extra content of an IM push message.
 */
public class JsonExtModel {
    public String class_name;
    public SenderExtraBean sender_extra;

    public static class SenderExtraBean {
        public SenderBean sender;
        public ReceiverBean receiver;

        /**
         * IM info of one party.
         */
        public static class SenderBean {
            public String im_user_id;
            public String list_name;
            public String avatar;
        }

        /**
         * Same fields as SenderBean.
         */
        public static class ReceiverBean extends SenderBean {
        }
    }
}
