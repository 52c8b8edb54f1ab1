package com.hhixtech.lib.entity;

import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;

import java.util.List;

/**
 * Interaction message (like, comment, reply). m_gocode: 135/136/137 like/comment/reply on a
 * clock-in, 27/28/29 like/comment/reply on a task.
 */
public class MutuallyMsgEntity {
    public String m_id;
    public int m_gocode;
    public String m_action;
    public String m_result;
    /**
     * Time, in seconds.
     */
    public String m_dateline;
    public ExtBean ext;

    /**
     * What the message points to.
     */
    public static class ExtBean {
        /**
         * Id of the clock-in or task.
         */
        public String reply_id;
        public String comment_id;
        public String ann_content;
        public List<NoticeDetailEntity.FilesBean> imgfiles;
        /**
         * The original content was deleted.
         */
        public Boolean source_del;
        /**
         * The comment was deleted.
         */
        public Boolean comment_del;
        public UserBean user;
    }

    /**
     * The person who acted.
     */
    public static class UserBean {
        public String name;
        public String avatar;
    }
}
