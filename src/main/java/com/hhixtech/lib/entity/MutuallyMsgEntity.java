package com.hhixtech.lib.entity;

import com.hhixtech.lib.reconsitution.entity.NoticeDetailEntity;

import java.util.List;

/**
 * 互动消息（点赞、评论、回复）。m_gocode：135/136/137 打卡的赞/评论/回复，27/28/29 作业的赞/评论/回复。
 */
public class MutuallyMsgEntity {
    public String m_id;
    public int m_gocode;
    public String m_action;
    public String m_result;
    /**
     * 时间，秒
     */
    public String m_dateline;
    public ExtBean ext;

    /**
     * 消息指向的内容
     */
    public static class ExtBean {
        /**
         * 打卡或作业的 id
         */
        public String reply_id;
        public String comment_id;
        public String ann_content;
        public List<NoticeDetailEntity.FilesBean> imgfiles;
        /**
         * 原内容已删除
         */
        public Boolean source_del;
        /**
         * 评论已删除
         */
        public Boolean comment_del;
        public UserBean user;
    }

    /**
     * 操作的人
     */
    public static class UserBean {
        public String name;
        public String avatar;
    }
}
